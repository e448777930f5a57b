/*
 * Presenter that sends one join request on an IO thread and reports the outcome on the main
 * thread. Success calls applyJoinOk. A server-side data failure or a request error calls
 * applyJoinFial.
 */
package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JoinDetailPre extends BasePresenter<JoinDetailView> {
    protected JoinDetailPre(JoinDetailView uiInterface) {
        super(uiInterface);
    }

    public void applyJoinCompany(String userId,String realName,String companyId) {
        // CompanyApi takes the team id before the real name, so the arguments are reordered here.
        addSubscription(NetManager.getInstance().create(CompanyApi.class).applyJoinCompany(userId,companyId,realName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> bean) {
                        getUiInterface().applyJoinOk();
                    }

                    // A data failure shows the server's message, then the view's failure.
                    @Override
                    protected void onDataFailure(BaseResponse<Object> bean) {
                        super.onDataFailure(bean);
                        getUiInterface().applyJoinFial();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called, so on a request error only the view's
                        // failure handler runs from here.
                        getUiInterface().applyJoinFial();
                    }
                }));
    }
}
