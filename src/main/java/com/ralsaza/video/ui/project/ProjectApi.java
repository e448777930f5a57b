/*
 * Retrofit description of two form-encoded POST calls: the child categories of a parent id, and
 * one page of videos of a category. Paths are relative to the base URL of the Retrofit instance
 * that creates the service, and page number and size are sent as strings.
 */
package com.ralsaza.video.ui.project;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.ProjectBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ProjectApi {

    @FormUrlEncoded
    @POST("index.php/video/cate/child-cate")
    Observable<BaseResponse<List<ProjectBean>>> getChildCate(@Field("parent_id") String parent_id);

    @FormUrlEncoded
    @POST("index.php/video/video/list")
    Observable<BaseResponse<List<ProjectVideoBean>>> getChildVideo(@Field("cate_id") String cate_id,
                                                                   @Field("p") String p,
                                                                   @Field("size") String size);
}
