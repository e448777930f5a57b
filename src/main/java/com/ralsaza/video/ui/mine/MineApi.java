/*
 * Declares form-encoded Retrofit POST endpoints for the "mine" area. They cover medals, recently
 * watched videos, collections and collection deletion, wrong-question logs and details, train
 * lists, train details and test questions. Each call returns an RxJava Observable of BaseResponse
 * wrapping its payload, which presenters such as MedalPre subscribe to on background schedulers.
 * List endpoints take paging fields "p" and "size".
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.MedalBean;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.model.QuestionDetailBean;
import com.ralsaza.video.model.QuestionLogBean;
import com.ralsaza.video.model.TrainDetailBean;
import com.ralsaza.video.model.TrainItemBean;
import com.ralsaza.video.model.VideoItem;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MineApi {

    @FormUrlEncoded
    @POST("index.php/user/user-info/user-medal")
    Observable<BaseResponse<MedalBean>> getMedalData(@Field("id") String userId);

    @FormUrlEncoded
    @POST("index.php/user/user-info/user-video-log")
    Observable<BaseResponse<List<VideoItem>>> getNearLearn(@Field("user_id") String userId, @Field("p") String p, @Field("size") String pageSize);

    @FormUrlEncoded
    @POST("index.php/user/collection/get-collection")
    Observable<BaseResponse<List<VideoItem>>> getCollec(@Field("user_id") String userId, @Field("p") String p, @Field("size") String pageSize);

    /**
     * The payload is typed as Object, so a caller can only inspect the BaseResponse wrapper.
     */
    @FormUrlEncoded
    @POST("index.php/user/collection/delete-collection")
    Observable<BaseResponse<Object>> delCollectVideo(@Field("user_id") String userId, @Field("id") String id);

    @FormUrlEncoded
    @POST("index.php/video/question-wrong/get-wrong-question")
    Observable<BaseResponse<List<QuestionLogBean>>> getQuestionLog(@Field("user_id") String userId, @Field("p") int page, @Field("size") int pageSize, @Field("type") String type);

    @FormUrlEncoded
    @POST("index.php/video/question-wrong/view")
    Observable<BaseResponse<QuestionDetailBean>> getQuestionDetail(@Field("user_id") String user_id,@Field("id") String id);

    @FormUrlEncoded
    @POST("index.php/exam/train/index")
    Observable<BaseResponse<List<TrainItemBean>>> getTrainList(@Field("user_id") String user_id, @Field("company_id") String companyId, @Field("type") String type);

    @FormUrlEncoded
    @POST("index.php/exam/train/view")
    Observable<BaseResponse<TrainDetailBean>> getTrainDetail(@Field("user_id") String user_id, @Field("train_id") String trainId, @Field("company_id") String companyId);

    /**
     * Takes the same three fields as getTrainDetail but posts to the company-view path.
     */
    @FormUrlEncoded
    @POST("index.php/exam/train/company-view")
    Observable<BaseResponse<TrainDetailBean>> getTrainDetailByCompany(@Field("user_id") String user_id, @Field("train_id") String trainId, @Field("company_id") String company_id);

    @FormUrlEncoded
    @POST("index.php/video/question/get-questions")
    Observable<BaseResponse<List<QuestionBean>>> getTestQuestion(@Field("user_id") String company_id);

}
