/*
 * Retrofit service for user-profile requests. Each method sends the user_id as a form-encoded POST
 * field and returns an rx Observable of BaseResponse carrying user info, the company-join check or
 * share-token data.
 */
package com.ralsaza.video.ui.main;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.NeedJoinCompany;
import com.ralsaza.video.model.ShareBean;
import com.ralsaza.video.model.UserInfoBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MeApi {

    @FormUrlEncoded
    @POST("index.php/user/user-info/user-info")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("index.php/company/company/check")
    Observable<BaseResponse<NeedJoinCompany>> needJoinCompany(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("index.php/user/user-info/get-share-token")
    Observable<BaseResponse<ShareBean>>shareFriend(@Field("user_id") String user_id);


}
