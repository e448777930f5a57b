/*
 * Presenter for the certification screen. It runs CompanyApi calls on the io scheduler, delivers
 * results on the main thread and registers each subscription with addSubscription. getIndustryList
 * always passes the view a non-null list. authCompany reports success through authCompanyOk.
 * Transport errors and failed responses both go to authCompanyFai, after BaseObserver's own
 * handling has run.
 */
package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthCompanyPre extends BasePresenter<AuthCompanyView> {
    protected AuthCompanyPre(AuthCompanyView uiInterface) {
        super(uiInterface);
    }

    public void getIndustryList() {
        addSubscription(NetManager.getInstance().create(CompanyApi.class).getIndustryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<IndustryBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<IndustryBean>> response) {
                        // Missing data becomes an empty list, so the screen can append it without
                        // a null check.
                        List<IndustryBean> data = response.getData();
                        if (response.getData() == null) {
                            data = new ArrayList<>();
                        }
                        getUiInterface().getIndustryListOk(data);
                    }
                }));
    }

    public void authCompany(String companyId,
                            String trueName,
                            String phoneNum,
                            String userId,
                            String imgUrl,
                            String industryId,
                            String companyName){

        addSubscription(NetManager.getInstance().create(CompanyApi.class).authCompany(companyId,
                trueName,
                phoneNum,
                userId,
                imgUrl,
                industryId,
                companyName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<AuthResult>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<AuthResult> response) {
                        // The AuthResult body is not read; any success calls authCompanyOk.
                        getUiInterface().authCompanyOk();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs first, so BaseObserver's default error handling happens
                        // before the screen shows its failure toast.
                        super.onError(e);
                        getUiInterface().authCompanyFai();
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<AuthResult> response) {
                        // A response that BaseObserver treats as a data failure also ends in
                        // authCompanyFai, after the default handling.
                        super.onDataFailure(response);
                        getUiInterface().authCompanyFai();
                    }
                }));
    }

}
