/*
 * Retrofit service for video comments: adding a comment, fetching a page of comments and liking a
 * comment. Each call is a form-encoded POST to a relative path and returns an RxJava Observable of
 * BaseResponse.
 */
package com.ralsaza.video.dialog;

import com.ralsaza.video.base.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CommentApi {

    @FormUrlEncoded
    @POST("index.php/video/comment/add-comment")
    Observable<BaseResponse<Object>> commentVideo(@Field("uid") String uid,@Field("vid") String vid,@Field("content") String content,@Field("pid") String pid);

    @FormUrlEncoded
    @POST("index.php/video/comment/get-comment")
    Observable<BaseResponse<CommentBean>> getCommentList(@Field("uid") String uid,@Field("vid") String vid,@Field("p") String p,@Field("size") String size);

    @FormUrlEncoded
    @POST("index.php/video/comment/comment-like")
    Observable<BaseResponse<Object>> commentLike(@Field("uid") String uid,@Field("id") String id);
}
