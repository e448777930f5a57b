/*
 * Retrofit interface for saving profile data and assigning roles. Every call is a form-encoded
 * POST that returns an RxJava 1 Observable of BaseResponse<Object>. All methods except
 * settingAdmin post to the same save-user-info endpoint and differ only in which form fields they
 * carry.
 */
package com.ralsaza.video.ui.edit;

import com.ralsaza.video.base.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface EditApi {

    /**
     * The form carries only id and thumb. The next three single-field methods follow the same
     * pattern, each with its own field name.
     */
    @FormUrlEncoded
    @POST("index.php/user/user-info/save-user-info")
    Observable<BaseResponse<Object>> editAvatar(@Field("id") String user_id, @Field("thumb") String thumb);

    @FormUrlEncoded
    @POST("index.php/user/user-info/save-user-info")
    Observable<BaseResponse<Object>> editNickName(@Field("id") String user_id, @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("index.php/user/user-info/save-user-info")
    Observable<BaseResponse<Object>> editSex(@Field("id") String user_id, @Field("gender") String gender);

    @FormUrlEncoded
    @POST("index.php/user/user-info/save-user-info")
    Observable<BaseResponse<Object>> editEducation(@Field("id") String user_id, @Field("education") String education);


    /**
     * Twelve-field variant that adds department_id, thumb and is_admin to the nine-field overload
     * below. Retrofit leaves out a form field whose String value is null, so a caller can skip a
     * field by passing null. The int is_admin cannot be null, so it is always sent.
     */
    @FormUrlEncoded
    @POST("index.php/user/user-info/save-user-info")
    Observable<BaseResponse<Object>> editUserInfo(@Field("id") String user_id,
                                                  @Field("gender") String gender,
                                                  @Field("education") String education,
                                                  @Field("email") String email,
                                                  @Field("position") String position,
                                                  @Field("id_card") String id_card,
                                                  @Field("phone") String phone,
                                                  @Field("type_work") String type_work,
                                                  @Field("truename") String truename,
                                                  @Field("department_id") String departmentId,
                                                  @Field("thumb") String thumb,
                                                  @Field("is_admin") int isAdmin);

    /**
     * Nine-field overload without department, avatar or admin flag. Java picks between the two
     * editUserInfo overloads by argument count.
     */
    @FormUrlEncoded
    @POST("index.php/user/user-info/save-user-info")
    Observable<BaseResponse<Object>> editUserInfo(@Field("id") String user_id,
                                                  @Field("gender") String gender,
                                                  @Field("education") String education,
                                                  @Field("email") String email,
                                                  @Field("position") String position,
                                                  @Field("id_card") String id_card,
                                                  @Field("phone") String phone,
                                                  @Field("type_work") String type_work,
                                                  @Field("truename") String truename);

    /**
     * Posts to a separate add-role endpoint and names the user key user_id rather than the id used
     * by the save-user-info calls.
     */
    @FormUrlEncoded
    @POST("index.php/company/auth/add-role")
    Observable<BaseResponse<Object>> settingAdmin(@Field("user_id") String user_id, @Field("role_id") String role_id);
}
