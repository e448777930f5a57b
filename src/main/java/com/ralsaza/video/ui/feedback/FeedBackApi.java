/*
 * Retrofit endpoints for feedback: a GET for the list of feedback types, and a form-encoded POST
 * that sends type, text, uploaded image path and contact. Both return RxJava observables of
 * BaseResponse.
 */
package com.ralsaza.video.ui.feedback;

import com.ralsaza.video.base.BaseResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface FeedBackApi {
    @GET("index.php/system/feedback/get-feedback-type")
    Observable<BaseResponse<List<AskTypeBean>>> getAskType();

    /**
     * FeedBackActivity sends empty strings for type and thumb when no type is chosen or no upload
     * has finished.
     */
    @FormUrlEncoded
    @POST("index.php/system/feedback/post-feedback")
    Observable<BaseResponse<Object>> feedBackQuestion(@Field("type") String type,
                                                      @Field("content") String content,
                                                      @Field("thumb") String thumb,
                                                      @Field("contact") String contact);
}
