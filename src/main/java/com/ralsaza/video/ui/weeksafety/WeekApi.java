package com.ralsaza.video.ui.weeksafety;

import com.ralsaza.video.base.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for the week-safety feature. Paths are relative to the base URL of the
 * Retrofit instance that creates this interface.
 */
public interface WeekApi {

    /**
     * p is the 1-based page number, size the page length, and sort the order code that
     * SafetyListActivity passes (1 or 5).
     */
    @GET("index.php/safe/attention/index")
    public Observable<BaseResponse<WeekBean>> getWeekSafeList(@Query("user_id") String userId, @Query("p") int p, @Query("size") int size, @Query("sort") int sort);

    @GET("index.php/safe/attention/info")
    public Observable<BaseResponse<WeekDetailBean>> getWeekSafeDetail(@Query("id") String id, @Query("user_id") String userId);

    @FormUrlEncoded
    @POST("index.php/user/collection/add-collection")
    public Observable<BaseResponse<Object>> collectVideo(@Field("user_id") String userId, @Field("video_id") String videoId,
                                                         @Field("type") String type);

    /**
     * duration is sent as a string of whole seconds.
     */
    @FormUrlEncoded
    @POST("index.php/user/user-video-log/post-video-log")
    public Observable<BaseResponse<Object>> uploadVideoDucation(@Field("user_id") String userId, @Field("video_id") String videoId,
                                                                @Field("duration") String duration, @Field("type") String type);
}
