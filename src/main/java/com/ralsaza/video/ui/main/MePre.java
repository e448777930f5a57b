/*
 * Presenter that runs the profile tab's three network requests through MeApi. Each request is
 * built from NetManager, subscribed on the io scheduler, delivered on the Android main thread and
 * registered with addSubscription. A successful reply with null data is dropped; otherwise the
 * result goes to the matching MeView callback. User info is also saved through UserDao before the
 * view sees it. The caller's intent is carried unchanged to needJoinCompany, and sharing falls
 * back to a locally held link when BaseObserver reports a data failure.
 */
package com.ralsaza.video.ui.main;

import android.content.Intent;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.NeedJoinCompany;
import com.ralsaza.video.model.ShareBean;
import com.ralsaza.video.model.UserInfoBean;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MePre extends BasePresenter<MeView>{
    /**
     * Protected, so only classes in this package, such as MeFragment, and subclasses can create
     * it.
     */
    protected MePre(MeView uiInterface) {
        super(uiInterface);
    }

    public void getUserInfo(String user_id){
        addSubscription(
                NetManager.getInstance().create(MeApi.class).getUserInfo(user_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResponse<UserInfoBean>>(getUiInterface()) {
                            @Override
                            public void onSuccess(BaseResponse<UserInfoBean> putUserHeadPicBeanBaseResponse) {
                                if(putUserHeadPicBeanBaseResponse.getData() == null)return;
                                // The record is stored before the view is told, so a later
                                // UserDao.getUserInfo read returns the same record that was drawn.
                                UserDao.saveUserInfo(putUserHeadPicBeanBaseResponse.getData());
                                getUiInterface().getUserInfoOk(putUserHeadPicBeanBaseResponse.getData());
                            }
                        })
        );
    }

    /**
     * The intent is final so the observer can hand it back together with the server's need code;
     * the presenter never starts it.
     */
    public void needJoinCompany(String userId, final Intent intent){
        addSubscription(
                NetManager.getInstance().create(MeApi.class).needJoinCompany(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResponse<NeedJoinCompany>>(getUiInterface()) {
                            @Override
                            public void onSuccess(BaseResponse<NeedJoinCompany> needJoinCompanyBaseResponse) {
                                if(needJoinCompanyBaseResponse.getData() == null)return;
                                getUiInterface().needJoinCompany(needJoinCompanyBaseResponse.getData().getNeed(),intent);
                            }
                        })
        );
    }

    public void shareFriend(String userId,final int type){
        addSubscription(
                NetManager.getInstance().create(MeApi.class).shareFriend(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResponse<ShareBean>>(getUiInterface()) {
                            @Override
                            public void onSuccess(BaseResponse<ShareBean> shareBeanBaseResponse) {
                                if(shareBeanBaseResponse.getData() == null)return;
                                getUiInterface().shareFriendOk(shareBeanBaseResponse.getData(),type);
                            }

                            // On a data failure, the base handling still runs first. Then a bean
                            // holding only the share URL from MyApplication.shareDataBean is sent
                            // to the view, so the share goes ahead anyway.
                            @Override
                            public void onDataFailure(BaseResponse<ShareBean> response) {
                                super.onDataFailure(response);
                                ShareBean shareBean = new ShareBean();
                                shareBean.setShare_url(MyApplication.shareDataBean.getShareUrl());
                                getUiInterface().shareFriendOk(shareBean,type);
                            }
                        })
        );
    }

}
