/*
 * Presenter that requests the upload token on an IO thread and handles the reply on the main
 * thread. Only a reply with data reaches the view's getQiniuTokenOk; errors go through the
 * BaseObserver built on the same UI interface.
 */
package com.ralsaza.video.common;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QiniuPre extends BasePresenter<QiniuTokenView> {

    public QiniuPre(QiniuTokenView uiInterface) {
        super(uiInterface);
    }

    public void getQiniuToken(){

        Subscription sub= NetManager.getInstance().create(CommonApi.class).getQiniuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<QiniuTokenBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<QiniuTokenBean> response) {
                        // A reply without data is dropped, and the view gets no success callback.
                        if(response.getData()==null){
                            return;
                        }
                        getUiInterface().getQiniuTokenOk(response.getData());
                    }
                });
        // Hands the subscription to the base presenter, which keeps the request tied to this
        // presenter.
        addSubscription(sub);
    }

}
