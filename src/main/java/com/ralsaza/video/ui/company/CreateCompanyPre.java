/*
 * Presenter for CreateCompanyActivity. It builds CompanyApi through NetManager, runs each request
 * on the IO scheduler and delivers results on the main thread to the CreateCompanyView it was
 * given. Each subscription is registered with BasePresenter's addSubscription. Industry loading
 * reports only success. For company creation, a null-data success, a data failure and an error all
 * report createCompanyFai, and only a result with data reaches createCompanyOk.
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

public class CreateCompanyPre extends BasePresenter<CreateCompanyView> {

    protected CreateCompanyPre(CreateCompanyView uiInterface) {
        super(uiInterface);
    }

    public void getIndustryList() {
        addSubscription(NetManager
                .getInstance()
                .create(CompanyApi.class)
                .getIndustryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<IndustryBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<IndustryBean>> listBaseResponse) {
                        // A missing data list becomes an empty list, so the view always receives a
                        // non-null list to append.
                        List<IndustryBean> data = listBaseResponse.getData() == null ? new ArrayList<IndustryBean>() : listBaseResponse.getData();
                        getUiInterface().getIndustryListOk(data);
                    }
                })
        );
    }

    public void createCompany(String userId, String companyName, String userName, String industryId) {
        addSubscription(NetManager
                .getInstance()
                .create(CompanyApi.class)
                .createCompany(
                        userId,
                        companyName,
                        userName,
                        industryId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CreateCompanyResult>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<CreateCompanyResult> createCompanyResultBaseResponse) {
                        // A successful response with no data counts as a failure, since
                        // createCompanyOk reads fields of the result.
                        if (createCompanyResultBaseResponse.getData() != null) {
                            getUiInterface().createCompanyOk(createCompanyResultBaseResponse.getData());
                        } else {
                            getUiInterface().createCompanyFai();
                        }
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<CreateCompanyResult> baseResponse) {
                        // The base handling runs first, then the view is told so it can open the
                        // failure screen. onError below follows the same order.
                        super.onDataFailure(baseResponse);
                        getUiInterface().createCompanyFai();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getUiInterface().createCompanyFai();
                    }
                })
        );
    }
}
