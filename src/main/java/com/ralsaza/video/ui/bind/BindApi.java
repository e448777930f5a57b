/*
 * Declares the Retrofit form-post endpoints for company binding: one looks up a company by invite
 * code, the other binds the user to it. Both return RxJava Observables of BaseResponse.
 */
package com.ralsaza.video.ui.bind;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.CompanyBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BindApi {
    @POST("index.php/user/company/get-company")
    @FormUrlEncoded
    Observable<BaseResponse<CompanyBean>> getCompanyData(@Field("company_token") String inviteCode);

    //绑定企业
    @POST("index.php/user/company/post-company")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> bindCompany(
            @Field("user_id")String user_id,
            @Field("token")String token,
            @Field("truename")String truename,
            @Field("position")String position,
            @Field("id")String id
    );
}
