/*
 * Presenter for the password-change screens. Each public method builds the ResetApi service from
 * NetManager, runs the request on an IO thread, delivers the result on the Android main thread,
 * and forwards a successful response to one ResetView callback. Only success is handled here.
 * Other outcomes go to BaseObserver, which also receives the view. Every subscription is handed to
 * the base presenter's addSubscription.
 */
package com.ralsaza.video.ui.reset;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.CheckCodeBean;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***********************************************
 * 修改密码业务层
 ***********************************************/

public class ResetPre extends BasePresenter<ResetView>{
    public ResetPre(ResetView uiInterface) {
        super(uiInterface);
    }
    //验证原始密码
    public void checkPsd(String password,String userId){
        addSubscription(NetManager.getInstance().create(ResetApi.class).checkPsd(password,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CheckCodeBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<CheckCodeBean> checkCodeBeanBaseResponse) {
                        CheckCodeBean checkCodeBean=checkCodeBeanBaseResponse.getData();
                        // Hands the response data to checkPsdOk. ResetPsdOneActivity reads its
                        // token to open the new-password step.
                        getUiInterface().checkPsdOk(checkCodeBeanBaseResponse.getData());
                    }
                })
        );
    }
    //获取验证码
    public void getCheckCode(String phone,String userId){
        addSubscription(NetManager.getInstance().create(ResetApi.class).getCheckCode(phone,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CheckCodeBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<CheckCodeBean> checkCodeBeanBaseResponse) {
                        CheckCodeBean checkCodeBean=checkCodeBeanBaseResponse.getData();
                        // getCheckOk caches the code and token from this data for the local
                        // comparison in ResetByCheckActivity.
                        getUiInterface().getCheckOk(checkCodeBeanBaseResponse.getData());
                    }
                })
        );
    }
    //修改密码
    public void resetPassword(String phone,String newPassword,String token){
        // Only success matters here. The response body is never read, and resetPsdOk takes no
        // arguments.
        addSubscription(NetManager.getInstance().create(ResetApi.class).resetPassword(phone,newPassword,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        //重置密码成功，回调UI层操作
                    getUiInterface().resetPsdOk();
                    }
                })
        );
    }
}
