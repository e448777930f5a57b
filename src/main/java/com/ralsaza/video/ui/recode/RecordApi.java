/*
 * Declares the Retrofit service behind the record screens: each method posts a form-encoded
 * request to one monitor endpoint and returns an RxJava Observable wrapping BaseResponse.
 * Presenters in this package get it through NetManager.getInstance().create(RecordApi.class),
 * subscribe on the io scheduler and observe on the Android main thread, then pass the unwrapped
 * data to their view interfaces. A request is only sent once its Observable is subscribed.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RecordApi {
    /**
     *  记录列表 -- 全记录
     */
    @FormUrlEncoded
    @POST("index.php/monitor/record-monitor/get-record-list")
    Observable<BaseResponse<List<RecordListBean>>> getRecordList(@Field("user_id") String userId,
                                                                 @Field("company_id")String companyId,
                                                                 @Field("type") String type,
                                                                 @Field("page")int  page,
                                                                 @Field("size") int size);

    /**
     * 查找记录
     */
    @FormUrlEncoded
    @POST("index.php/monitor/record-monitor/search-record")
    Observable<BaseResponse<List<RecordListBean>>> searchRecord(@Field("company_id")String companyId,
                                                                @Field("type")String type,
                                                                @Field("keyword") String keyword,
                                                                @Field("user_id")String user_id);


    /**
     * 记录详情
     */
    @FormUrlEncoded
    @POST("index.php/monitor/record-monitor/get-info")
    Observable<BaseResponse<RecordDetailBean>> getInfo(@Field("record_id")String recordId, @Field("user_id")String user_id);

    /**
     * 得到有记录的日期的日历
     */
    @FormUrlEncoded
    @POST("index.php/monitor/record-monitor/get-month-data")
    Observable<BaseResponse<List<DayMarkBean>>> getMonthMark(@Field("user_id") String userId,
                                                                 @Field("company_id")String companyId,
                                                                 @Field("year") String year,
                                                                 @Field("month")String  month);

    /**
     * 得到某天的记录
     */
    @FormUrlEncoded
    @POST("index.php/monitor/record-monitor/get-day-info")
    Observable<BaseResponse<List<RecordListBean>>> getDayInfo(@Field("user_id") String userId,
                                                             @Field("company_id")String companyId,
                                                             @Field("year") String year,
                                                             @Field("month")String  month,
                                                             @Field("day") String day);



    /**
     * 创建记录
     */
    @FormUrlEncoded
    @POST("index.php/monitor/record-monitor/create-record")
    Observable<BaseResponse<Object>> createRecord(@Field("user_id") String userId,
                                                  @Field("company_id")String companyId,
                                                  @Field("event_url")String event_url,
                                                  @Field("event_type")String event_type,
                                                  @Field("event_status") String event_status,
                                                  @Field("event_content")String event_content,
                                                  @Field("event_detail") String event_detail,
                                                  @Field("event_project")String event_project,
                                                  @Field("commit_time") String commit_time,
                                                  @Field("show_status") String show_status);
}
