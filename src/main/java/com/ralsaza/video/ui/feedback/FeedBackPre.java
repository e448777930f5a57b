/*
 * Presenter for the feedback screen. Each method creates a FeedBackApi call through NetManager,
 * subscribes on the IO scheduler, delivers on the main thread and registers the subscription with
 * addSubscription. Only onSuccess is overridden, and it forwards results to FeedBackView.
 */
package com.ralsaza.video.ui.feedback;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackPre extends BasePresenter<FeedBackView> {


    protected FeedBackPre(FeedBackView view) {
        super(view);
    }

    /**
     * 建议反馈类型列表
     */
    public void getAskType() {
        addSubscription(NetManager.getInstance().create(FeedBackApi.class)
                .getAskType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<AskTypeBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<AskTypeBean>> response) {
                        // A null or empty list returns without calling the view, so the type grid
                        // is never built and the user can only submit without a type.
                        if (response.getData() == null || response.getData().size() == 0) {
                            return;
                        }
                        getUiInterface().getAskTypeOk(response.getData());
                    }
                })
        );
    }

    /**
     * 用户提交建议反馈
     */
    public void feedbackQuestion(String type, String content, String thumb, String contact) {
        addSubscription(NetManager.getInstance().create(FeedBackApi.class)
                .feedBackQuestion(type, content, thumb, contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The response data is not read; feedBackOk runs whenever BaseObserver
                        // delivers onSuccess, and it shows a toast and closes the screen.
                        getUiInterface().feedBackOk();
                    }

                })
        );
    }

}
