/*
 * Presenter that runs the team keyword search on an IO thread and delivers the result on the
 * Android main thread. The subscription is registered with addSubscription on BasePresenter, and
 * BaseObserver handles the non-success paths.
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

public class JoinCompanyPre extends BasePresenter<JoinCompanyView> {

    protected JoinCompanyPre(JoinCompanyView uiInterface) {
        super(uiInterface);
    }

    public void getCompanyList(String keyword) {
        addSubscription(NetManager.getInstance().create(CompanyApi.class).getCompanyList(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<CompanyListBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<CompanyListBean>> bean) {
                        // A null data field becomes an empty list, so the view's getCompanyList
                        // never receives null from here.
                        List<CompanyListBean> dataList = bean.getData()!= null ? bean.getData() : new ArrayList<CompanyListBean>();
                        getUiInterface().getCompanyList(dataList);
                    }
                }));
    }

}
