/*
 * Retrofit service for the home and category requests. Every method returns an rx Observable of
 * BaseResponse wrapping its payload. Relative paths are resolved against the base URL of the
 * Retrofit instance that creates the service. All calls except the share-data GET are form-encoded
 * POSTs with named fields.
 */
package com.ralsaza.video.ui.main;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.ClassIconBean;
import com.ralsaza.video.model.HomeIconBean;
import com.ralsaza.video.model.MainDataBean;
import com.ralsaza.video.model.ShareDataBean;
import com.ralsaza.video.model.UpdateBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * HomePre and MainPre obtain this through NetManager.getInstance().create. A call goes out only
 * when its Observable is subscribed.
 */
public interface MainApi {


    //检查版本更新
    @FormUrlEncoded
    @POST("index.php/user/user/get-app-update")
    Observable<BaseResponse<UpdateBean>> updateApp(@Field("platform") String platform,
                                                    @Field("version_code") String version_code);

    //获取推荐数据
    @FormUrlEncoded
    @POST("index.php/index/index/index")
    Observable<BaseResponse<MainDataBean>> getRecommedData(@Field("api_token")String token, @Field("user_id") String user_id);

    //获取分类
    @FormUrlEncoded
    @POST("index.php/video/cate/cate")
    Observable<BaseResponse<List<ClassIconBean>>> getClassInfo(@Field("pid")String pid);

    //获取首页上部分icon
    @FormUrlEncoded
    @POST("index.php/index/index/get-company-img")
    Observable<BaseResponse<HomeIconBean>>getHomeIcon(@Field("company_id")String company_id);

    //获取分享数据
    @GET("index.php/share/share/index")
    Observable<BaseResponse<ShareDataBean>>getShareData();
}
