/*
 * Presenter for the company-manager screen that loads company info and fetches share data. Both
 * calls run on an IO thread, return on the main thread, and are registered with addSubscription.
 */
package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.model.CompanyInfo;
import com.ralsaza.video.model.ShareBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.main.MeApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ManagerPresenter extends BasePresenter<ManagerView> {

    protected ManagerPresenter(ManagerView uiInterface) {
        super(uiInterface);
    }

    /**
     * 获取企业信息
     * @param companyId
     */
    public void getCompanyInfo(String companyId) {
        // The response's data is passed on unchecked, so the view's getCompanyInfo may receive
        // null.
        addSubscription(NetManager.getInstance().create(CompanyApi.class).getCompanyInfo(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CompanyInfo>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<CompanyInfo> bean) {
                        getUiInterface().getCompanyInfo(bean.getData());
                    }
                }));
    }

    public void shareFriend(String scene,int shareType) {
        // shareType is not sent to the server. It is captured by the observer and handed back
        // unchanged, so the view knows which share target started the request.
        addSubscription(NetManager.getInstance().create(MeApi.class).shareFriend(scene)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ShareBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> bean) {
                        // A success without data ends silently: shareFriendOk is not called.
                        if (bean.getData() == null) return;
                        getUiInterface().shareFriendOk(bean.getData(),shareType);
                    }

                    @Override
                    public void onDataFailure(BaseResponse<ShareBean> bean) {
                        super.onDataFailure(bean);
                        // On a data failure the share still proceeds. A new ShareBean carries only
                        // the URL from MyApplication.shareDataBean, and the same shareType is
                        // passed to shareFriendOk.
                        ShareBean data = new ShareBean();
                        data.setShare_url(MyApplication.shareDataBean.getShareUrl());
                        getUiInterface().shareFriendOk(data,shareType);
                    }
                }));
    }

}
