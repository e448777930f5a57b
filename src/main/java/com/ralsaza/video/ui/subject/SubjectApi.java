/*
 * Retrofit interface for the subject screens; each call returns an RxJava Observable of a
 * BaseResponse, and paths are relative to the Retrofit base URL.
 */
package com.ralsaza.video.ui.subject;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.NewVideoBean;
import com.ralsaza.video.model.SubjectDetailBean;
import com.ralsaza.video.model.SubjectListBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface SubjectApi {
    @GET("index.php/index/index/slist")
    Observable<BaseResponse<List<SubjectListBean>>> getSubjectList();

    /**
     * Form-encoded POST sending the subject id as the field id.
     */
    @FormUrlEncoded
    @POST("index.php/index/index/subject")
    Observable<BaseResponse<SubjectDetailBean>> getSubjectDetail(@Field("id") String id);

    /**
     * Page number and page size are sent as the form fields p and size, both as strings.
     */
    @FormUrlEncoded
    @POST("index.php/video/video/video-list")
    Observable<BaseResponse<List<NewVideoBean>>> getNewVideo(@Field("p") String currentPage,
                                                             @Field("size") String currentSize);
}
