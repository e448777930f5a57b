/*
 * Declares the Retrofit endpoints used by the login screens, all as form-encoded POSTs that return
 * an RxJava Observable of BaseResponse. The calls cover login, a plain verification-code request,
 * and a code request that also carries an enterprise invite code.
 */
package com.ralsaza.video.ui.login;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.CheckCodeBean;
import com.ralsaza.video.model.LoginInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {


    /**
     * 登录（type 为 "1" 时验证码登录，为 "2" 时密码登录）
     */
    @FormUrlEncoded
    @POST("index.php/user/user/login")
    Observable<BaseResponse<LoginInfo>> userLogin(@Field("phone") String phone, @Field("type") String type, @Field("password")String password, @Field("token") String token);

    /**
     * Requests a verification code for the phone only. LoginPre passes the response data to the
     * view, where null data means an invite code must be entered.
     */
    @FormUrlEncoded
    @POST("index.php/user/user/get-code")
    Observable<BaseResponse<CheckCodeBean>> getCheckCode(@Field("phone") String phone);

    /**
     * Overload that sends the invite code as the "token" field and posts it to the check-token
     * path instead of get-code.
     */
    @FormUrlEncoded
    @POST("index.php/user/user/check-token")
    Observable<BaseResponse<CheckCodeBean>> getCheckCode(@Field("phone") String phone,@Field("token")String token);

}
