/*
 * Posts a video id to a URL with OkHttp, parses the JSON reply into VideoDetailInfoBean and
 * flattens it into one list for the listener. The call is synchronous, so it must run off the main
 * thread, and the listener is invoked on the calling thread.
 */
package com.ralsaza.video.util;

import com.google.gson.Gson;
import com.ralsaza.video.model.VideoDetailInfoBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ModelFactory {

    public static void createVideoItemListByURL(String url, String vid, final OnResultListener listener){
        OkHttpClient okHttpClient = new OkHttpClient();
        //创建表单请求体
        FormBody requestBody = new FormBody.Builder().add("vid",vid).build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String res = response.body().string();
                VideoDetailInfoBean videoDetailInfoBean = new Gson().fromJson(res, VideoDetailInfoBean.class);

                // Items are ordered up list, current video, then down list; for example two up
                // items and one down item put the current video at index 2.
                List<Object> obsList = new ArrayList<>();
                List<VideoDetailInfoBean.VideoInfoBean> UPList = videoDetailInfoBean.getUp();
                VideoDetailInfoBean.VideoInfoBean videoInfo = videoDetailInfoBean.getVideoInfo();
                List<VideoDetailInfoBean.VideoInfoBean> downList = videoDetailInfoBean.getDown();
                // A null up or down list throws here, and the catch reports it through onFailure.
                obsList.addAll(UPList);
                obsList.add(videoInfo);
                obsList.addAll(downList);
                // resultObject is this List<Object>, so callers must cast it back.
                listener.onSuccess(response.code(), obsList);
            } else {
                // Only the failure branch closes the response; on success, string() has already
                // read and closed the body.
                response.close();
                listener.onFailure();
            }
        } catch (Exception e) {
            // Network, parsing and listener errors all end here, so an exception thrown inside
            // onSuccess also leads to onFailure.
            listener.onFailure();
        }
    }
    public interface OnResultListener {
        public void onSuccess(int code, Object resultObject);

        public void onFailure();
    }

}
