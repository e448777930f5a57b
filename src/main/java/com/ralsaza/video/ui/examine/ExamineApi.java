/*
 * Retrofit declaration of three form-encoded POST calls, each returning an RxJava Observable of a
 * BaseResponse: the exam list for a user, one exam's detail with its questions, and the upload of
 * a finished exam's score and answers. Paths are relative to the Retrofit base URL.
 */
package com.ralsaza.video.ui.examine;

import com.ralsaza.video.base.BaseResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ExamineApi {
    @FormUrlEncoded
    @POST("index.php/exam/exam/get-exam")
    Observable<BaseResponse<List<ExamineListBean>>> getExamineList(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("index.php/exam/exam-questions/get-question")
    Observable<BaseResponse<ExamineBean>> getExamineDetail(@Field("id") String examineDetail, @Field("user_id") String userId);

    /**
     * The response body is ignored as Object; the parameter order matches the arguments
     * ExamineActivity.postExaminResult passes to the presenter.
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam-question-log/post-log")
    Observable<BaseResponse<Object>> postExamineResult(@Field("user_id") String userId,
                                                       @Field("exam_id") String examId,
                                                       @Field("exam_question_score") String examQuestionScore,
                                                       @Field("exam_question_content") String examQuestionContent);
}
