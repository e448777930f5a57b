/*
 * Presenter that issues the player screen's network calls through NetManager's ShortVideoApi. Most
 * calls send the logged-in user id read from UserDao. Each request subscribes on the io scheduler,
 * delivers on the main thread and is registered through addSubscription. The five list loaders all
 * hand a non-null VideoDetailInfoBean to getVideoInfoListOk, the question loader hands its result
 * to getQuestionBeanOk, and posting an answer shows a medal dialog. A response whose data is null
 * is dropped with no callback to the view.
 */
package com.ralsaza.video.ui.player;

import android.app.Activity;
import android.text.TextUtils;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.GetMedalDialog;
import com.ralsaza.video.model.GetMedalBean;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.model.VideoDetailInfoBean;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShortVideoPre extends BasePresenter<ShortVideoView> {
    /**
     * The view passed here is the one getUiInterface returns in every success callback below.
     */
    protected ShortVideoPre(ShortVideoView fragment) {
        super(fragment);
    }

    /**
     * Sends both the video id and the current user id; the merged list is built by the fragment.
     */
    public void getShortVideoListInfo(String shortVideoId) {

        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).getVideoInfoList(shortVideoId,UserDao.getLoginInfo().getUser_id()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<VideoDetailInfoBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<VideoDetailInfoBean> response) {
                        // A null payload ends here, leaving the fragment with no list and no
                        // adapter.
                        if (response.getData() == null) return;
                        getUiInterface().getVideoInfoListOk(response.getData());
                    }
                }));
    }

    /**
     * Sends no id other than the user's.
     */
    public void getTestVideoInfo() {

        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).getTestVideoInfo(UserDao.getLoginInfo().getUser_id()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<VideoDetailInfoBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<VideoDetailInfoBean> response) {
                        if (response.getData() == null) return;
                        getUiInterface().getVideoInfoListOk(response.getData());
                    }
                }));
    }

    /**
     * Sends the user id first, then the id the fragment passes in as cateId.
     */
    public void getQuestionVideoInfo(String cateId) {

        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).getQuestionVideo(UserDao.getLoginInfo().getUser_id(), cateId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<VideoDetailInfoBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<VideoDetailInfoBean> response) {
                        if (response.getData() == null) return;
                        getUiInterface().getVideoInfoListOk(response.getData());
                    }
                }));
    }

    public void getTrainVideoInfo(String trainId) {

        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).getTrainVideo(UserDao.getLoginInfo().getUser_id(), trainId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<VideoDetailInfoBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<VideoDetailInfoBean> response) {
                        if (response.getData() == null) return;
                        getUiInterface().getVideoInfoListOk(response.getData());
                    }
                }));
    }

    /**
     * Unlike the other loaders, this one sends no user id.
     */
    public void getNewstVideoInfo(String videoId) {

        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).getNewstVideo(videoId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<VideoDetailInfoBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<VideoDetailInfoBean> response) {
                        if (response.getData() == null) return;
                        getUiInterface().getVideoInfoListOk(response.getData());
                    }
                }));
    }

    /**
     * The result replaces the fragment's stored question. A null payload leaves the field null,
     * since the fragment cleared it before calling.
     */
    public void getVideoQuestion(String videoId) {
        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).getVideoQuestion(UserDao.getLoginInfo().getUser_id(), videoId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<QuestionBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<QuestionBean> response) {
                        if (response.getData() == null) return;
                        getUiInterface().getQuestionBeanOk(response.getData());
                    }
                }));
    }

    /**
     * An empty or null score is sent as "0". The trailing "1" is always sent as given. On success
     * a medal dialog opens on the given activity, and the view is not called back.
     */
    public void postAnswerResult(Activity context, String videoId, String questionId, String answer, String option_id, String type, String score) {
        if (TextUtils.isEmpty(score)){
            score = "0";
        }
        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).postAnswerResult(videoId, questionId, answer, option_id, type, score, "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<GetMedalBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<GetMedalBean> response) {
                        if (response.getData() == null) return;
                        GetMedalDialog dialog = new GetMedalDialog(context, response.getData());
                        dialog.show();
                    }
                }));
    }

}
