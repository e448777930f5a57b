/*
 * Retrofit declarations for the search screen's two form-encoded POST calls, each returning an
 * RxJava Observable that wraps a BaseResponse.
 */
package com.ralsaza.video.ui.search;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.SearchLogBean;
import com.ralsaza.video.model.SerachResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SearchApi {
    @FormUrlEncoded
    @POST("index.php/index/index/search-log")
    Observable<BaseResponse<SearchLogBean>> getSearchLog(@Field("user_id") String user_id);

    /**
     * All four values go out as form strings; the caller chooses p and size.
     */
    @FormUrlEncoded
    @POST("index.php/video/video/video-search")
    Observable<BaseResponse<List<SerachResult>>> getSearchResult(@Field("user_id") String user_id, @Field("title") String title, @Field("p") String p, @Field("size") String size);
}
