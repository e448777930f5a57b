/*
 * Retrofit endpoints for department and member management, resolved against the base URL set up by
 * NetManager. The POST calls send form-encoded fields and getUserInfo sends a query parameter.
 * Each call returns an Observable of BaseResponse that the caller subscribes to.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.UserInfoEdit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DepartApi {

    @FormUrlEncoded
    @POST("index.php/company/department/create")
    public Observable<BaseResponse<Object>> addDepart(@Field("company_id") String commpany_id, @Field("department_name") String department_name, @Field("parent_id") String parent_id);


    @FormUrlEncoded
    @POST("index.php/company/department/update")
    public Observable<BaseResponse<Object>> editDepart(@Field("department_id") String department_id, @Field("department_name") String department_name, @Field("parent_id") String parent_id);

    @FormUrlEncoded
    @POST("index.php/company/department/delete")
    public Observable<BaseResponse<Object>> deleteDepart(@Field("department_id") String department_id);

    @FormUrlEncoded
    @POST("index.php/company/department/add-user")
    public Observable<BaseResponse<Object>> addPerson(@Field("user_name") String user_name, @Field("phone") String phone, @Field("company_id") String company_id, @Field("department_id") String department_id);

    @GET("index.php/company/department/get-update-form")
    public Observable<BaseResponse<UserInfoEdit>> getUserInfo(@Query("user_id") String user_id);


    /**
     * users carries the comma-joined ids built by BatchPersonActivity, and user_id is the user
     * performing the delete.
     */
    @FormUrlEncoded
    @POST("index.php/company/department/delete-user")
    public Observable<BaseResponse<Object>> batchDeletePerson(@Field("company_id") String company_id,@Field("users") String users,@Field("user_id") String user_id);


    /**
     * Moves the comma-joined users into department_id; user_id is the acting user and company_id
     * their company.
     */
    @FormUrlEncoded
    @POST("index.php/company/department/distribution")
    public Observable<BaseResponse<Object>> batchmovePerson(@Field("department_id") String department_id,@Field("users") String user_ids,@Field("user_id") String user_id
    ,@Field("company_id") String company_id);
}
