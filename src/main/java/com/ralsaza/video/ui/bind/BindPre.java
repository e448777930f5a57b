/*
 * Presenter for the binding screen. Each method builds a BindApi call, subscribes on the io
 * scheduler and delivers on the Android main thread. Each subscription is registered through
 * addSubscription. Results that reach onSuccess are handed to the BindView callbacks, and other
 * outcomes are left to BaseObserver.
 */
package com.ralsaza.video.ui.bind;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.CompanyBean;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPre extends BasePresenter<BindView> {
    protected BindPre(BindView uiInterface) {
        super(uiInterface);
    }

    public void getCommpanyData(String inviteCode) {
        addSubscription(NetManager.getInstance().create(BindApi.class).getCompanyData(inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CompanyBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<CompanyBean> response) {
                        // A response with no data is dropped, so the screen keeps any company and
                        // id it already shows.
                        if (response.getData() == null) {
                            return;
                        }
                        getUiInterface().getCompanyOk(response.getData());
                    }
                })
        );
    }

    /**
     * 绑定企业
     * @param userId
     * @param token
     * @param truename
     * @param position
     * @param id
     */
    public void bindCompany(String userId, String token, String truename, String position, String id){
        // The response body is not read; reaching onSuccess is enough to call bindCompanyOk.
        addSubscription(NetManager.getInstance().create(BindApi.class).bindCompany(userId,token,truename,position,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getUiInterface().bindCompanyOk();
                    }
                }));
    }
}
