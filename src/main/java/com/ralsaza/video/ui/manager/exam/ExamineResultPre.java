/*
 * Loads result details for the exam screen. Each method builds a request through NetManager's
 * ManagerApi service, runs it on the RxJava io scheduler and delivers the result on the Android
 * main thread, where the view can update widgets. Only a response whose data is present reaches
 * the view.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.ExamineResultDetailBean;
import com.ralsaza.video.model.TrainResultDetailBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.manager.ManagerApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamineResultPre extends BasePresenter<ExamineResultView> {
    public ExamineResultPre(ExamineResultView uiInterface) {
        super(uiInterface);
    }

    public void examineResultDetail(String examine_id, String user_id) {
        Subscription subscription = NetManager.getInstance()
                .create(ManagerApi.class)
                .examineResultDetail(examine_id, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ExamineResultDetailBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<ExamineResultDetailBean> response) {
                        // A response without data is dropped silently; the view gets no callback,
                        // so the screen keeps its initial state.
                        if (response.getData() == null) return;
                        getUiInterface().getExaminResultOk(response.getData());
                    }
                });
        // The subscription is handed to the base presenter's addSubscription.
        addSubscription(subscription);
    }

    /**
     * Same flow as the exam request, but keyed by gym, user and training ids, and ending in
     * getTrainResultOk.
     */
    public void trainResultDetail(String gym_id, String user_id, String train_id) {
        Subscription subscription = NetManager.getInstance()
                .create(ManagerApi.class)
                .trainResultDetail(gym_id, user_id, train_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<TrainResultDetailBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<TrainResultDetailBean> response) {
                        if (response.getData() == null) return;
                        getUiInterface().getTrainResultOk(response.getData());
                    }
                });
        addSubscription(subscription);
    }
}
