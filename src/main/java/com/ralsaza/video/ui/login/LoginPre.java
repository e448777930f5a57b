/*
 * Presents the login network calls for either login screen. Each method builds a LoginApi from
 * NetManager, subscribes on the io scheduler and observes on the main thread. The subscription is
 * registered through addSubscription. Successful responses go back to the attached LoginView;
 * failures are left to BaseObserver.
 */
package com.ralsaza.video.ui.login;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.CheckCodeBean;
import com.ralsaza.video.model.LoginInfo;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPre extends BasePresenter<LoginView> {
    public LoginPre(LoginView LoginView) {
        super(LoginView);
    }

    public void userLogin(String phone,String type,String psd,String token){
        // On success the returned LoginInfo is stored through UserDao before loginOk, so the next
        // screen can read it.
        addSubscription(NetManager.getInstance().create(LoginApi.class)
                .userLogin(phone,type,psd,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<LoginInfo> data) {
                        UserDao.saveLoginInfo(data.getData());
                        getUiInterface().loginOk();
                    }
                }));
    }

    /**
     * Passes the response data through unchanged, null included; the code screen reads null as
     * "invite code required".
     */
    public void getCheckCode(String phone){
        addSubscription(NetManager.getInstance().create(LoginApi.class)
                .getCheckCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CheckCodeBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<CheckCodeBean> data) {
                        getUiInterface().getCheckOk(data.getData());
                    }
                }));
    }

    /**
     * Sends the invite code as the token, for phones that were earlier answered with null data.
     */
    public void getCheckByToeknCode(String phone,String token){
        addSubscription(NetManager.getInstance().create(LoginApi.class)
                .getCheckCode(phone,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CheckCodeBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<CheckCodeBean> data) {
                        getUiInterface().getCheckOk(data.getData());
                    }
                }));
    }
}
