/*
 * Declares the Retrofit endpoints for the company feature: company search, join requests, the
 * industry list, company creation, team info, certification, roles and company details. Each
 * method returns an RxJava Observable of BaseResponse, so a request is sent only when a caller
 * subscribes. CreateCompanyPre builds this interface through NetManager and subscribes to it on an
 * IO scheduler. The methods marked FormUrlEncoded send their arguments as form fields named by
 * each Field annotation.
 */
package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.AllCompanyInfo;
import com.ralsaza.video.model.CompanyInfo;
import com.ralsaza.video.model.Role;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface CompanyApi {
    /**
     * Searches companies by the keywords field. The returned CompanyListBean items are what
     * CompanyListAdapter binds.
     */
    @FormUrlEncoded
    @POST("index.php/company/company/search")
    Observable<BaseResponse<List<CompanyListBean>>> getCompanyList(
            @Field("keywords") String s  //关键字
    );

    /**
     * Sends a join request for one user and company. The data is typed as Object, so only
     * BaseResponse's own fields carry typed meaning.
     */
    @FormUrlEncoded
    @POST("index.php/index/index/application")
    Observable<BaseResponse<Object>> applyJoinCompany(
            @Field("user_id") String userId,
            @Field("company_id") String companyId,
            @Field("user_name") String userName
    );

    /**
     * This is the one GET endpoint here and takes no parameters. Its IndustryBean list fills the
     * industry picker in CreateCompanyActivity.
     */
    @GET("index.php/company/company/industry")
    Observable<BaseResponse<List<IndustryBean>>> getIndustryList();

    //创建企业
    @FormUrlEncoded
    @POST("index.php/company/company/add")
    Observable<BaseResponse<CreateCompanyResult>> createCompany(
            @Field("user_id") String userId,
            @Field("company_name") String companyName,
            @Field("user_name") String userName,
            @Field("industry_id") String industryId
    );

    //企业添加->团队信息
    @FormUrlEncoded
    @POST("index.php/company/department/list")
    Observable<BaseResponse<AllCompanyInfo>> getAllCompanyInfo(
            @Field("company_id") String companyId
    );

    //企业认证
    @FormUrlEncoded
    @POST("index.php/company/company/certification")
    Observable<BaseResponse<AuthResult>> authCompany(
            @Field("company_id") String companyId,
            @Field("contact_name") String contactName,
            @Field("contact_phone") String contactPhone,
            @Field("user_id") String userId,
            @Field("file_url") String fileUrl,
            @Field("industry_id") String industryId,
            @Field("company_name") String companyName
    );

    @FormUrlEncoded
    @POST("index.php/company/auth/role")
    Observable<BaseResponse<List<Role>>> getAllRoles(@Field("company_id") String companyId);

    //获取企业详细信息
    @FormUrlEncoded
    @POST("index.php/company/company/info")
    Observable<BaseResponse<CompanyInfo>> getCompanyInfo(@Field("company_id") String companyId);
}
