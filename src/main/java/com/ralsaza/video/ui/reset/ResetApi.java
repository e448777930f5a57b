/*
 * Declares the Retrofit service for the password-change flow: three form-encoded POST calls, each
 * returning an RxJava Observable of a BaseResponse. The code request and the old-password check
 * both yield a CheckCodeBean whose code and token the screens read. The reset call takes the
 * phone, the new password and that token back.
 */
package com.ralsaza.video.ui.reset;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.CheckCodeBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ResetApi {
    //获取验证码
    @FormUrlEncoded
    @POST("index.php/user/user-info/get-pwd-code")
    Observable<BaseResponse<CheckCodeBean>> getCheckCode(@Field("phone") String phone,
                                                       @Field("id") String userId);
    //验证原始密码
    @FormUrlEncoded
    @POST("index.php/user/user-info/check-password")
    Observable<BaseResponse<CheckCodeBean>> checkPsd(@Field("password") String password,
                                                         @Field("id") String userId);

    //修改密码
    @FormUrlEncoded
    @POST("index.php/user/user-info/reset-password")
    Observable<BaseResponse<Object>> resetPassword(@Field("phone") String phone,
                                                   @Field("new_password") String newPsd,
                                                   @Field("token") String token);


}
