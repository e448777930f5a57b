package com.ralsaza.video.ui.player;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.AlbumInfoBean;
import com.ralsaza.video.model.GetMedalBean;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.model.VideoDetailInfoBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints used by the player screen. Every method is a form-encoded POST whose path is
 * resolved against the Retrofit base URL. Each one returns an RxJava Observable wrapping the
 * server's BaseResponse, and no request is sent until it is subscribed. All field values go out as
 * strings, including the status and type flags in postAnswerResult and the duration, type and
 * train id in uploadVideoDucation.
 */
public interface ShortVideoApi {

    /**
     * 获取视频列表
     *
     * @param videoId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/video/video/info")
    Observable<BaseResponse<VideoDetailInfoBean>> getVideoInfoList(@Field(value = "video_id") String videoId, @Field(value = "user_id") String userId);

    /**
     * 获取专辑列表
     *
     * @param cate_id
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/video/cate/cate-video")
    Observable<BaseResponse<AlbumInfoBean>> getAlbumInfo(@Field(value = "cate_id") String cate_id);

    /**
     * 获取培训视频列表
     *
     * @param userId
     * @param trainId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/train/study")
    Observable<BaseResponse<VideoDetailInfoBean>> getTrainVideo(@Field(value = "user_id") String userId, @Field(value = "train_id") String trainId);

    /**
     * 获取考试题目视频列表
     *
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/video/video/question-video")
    Observable<BaseResponse<VideoDetailInfoBean>> getTestVideoInfo(@Field(value = "user_id") String userId);

    /**
     * 获取最新视频
     *
     * @param videoId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/video/video/get-new-video-list")
    Observable<BaseResponse<VideoDetailInfoBean>> getNewstVideo(@Field(value = "video_id") String videoId);

    /**
     * 获取问答视频
     *
     * @param userId
     * @param cateId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/video/video/view")
    Observable<BaseResponse<VideoDetailInfoBean>> getQuestionVideo(@Field(value = "user_id") String userId, @Field(value = "cate_id") String cateId);


    /**
     * 收藏视频
     *
     * @param userid
     * @param videoId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/user/collection/add-collection")
    Observable<BaseResponse<Object>> collectVideo(@Field(value = "user_id") String userid, @Field(value = "video_id") String videoId);

    /**
     * 获取问题验证
     *
     * @param userId
     * @param cateId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/video/question/get-question")
    Observable<BaseResponse<QuestionBean>> getVideoQuestion(@Field(value = "user_id") String userId, @Field(value = "cate_id") String cateId);

    /**
     * 验证问题
     *
     * @param userId        用户id
     * @param cate_id       专辑id
     * @param question_id   问题ID
     * @param status        是否通过
     * @param correctAnswer 正确答案
     * @param chooseAnswer  用户选择的答案
     * @param type          是否循环学习
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/video/question/post-question")
    Observable<BaseResponse<GetMedalBean>> postAnswerResult(@Field("user_id") String userId, @Field("cate_id") String cate_id, @Field("question_id") String question_id, @Field("status") String status, @Field("correct_answer") String correctAnswer, @Field("choose_answer") String chooseAnswer, @Field("type") String type);

    /**
     * 上传视频播放的时间
     *
     * @param user_id
     * @param video_id
     * @param duration
     * @param type
     * @param train_id
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/user/user-video-log/post-video-log")
    Observable<BaseResponse<Object>> uploadVideoDucation(@Field("user_id") String user_id, @Field("video_id") String video_id, @Field("duration") String duration, @Field("type") String type, @Field("train_id") String train_id);

}
