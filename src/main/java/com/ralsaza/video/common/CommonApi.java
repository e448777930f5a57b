/*
 * Retrofit endpoint that fetches an upload token, wrapped in BaseResponse and returned as an
 * Observable.
 */
package com.ralsaza.video.common;

import com.ralsaza.video.base.BaseResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface CommonApi{

    @GET("index.php/user/user-info/get-token")
    Observable<BaseResponse<QiniuTokenBean>>getQiniuToken();

}
