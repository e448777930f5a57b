/*
 * Presenter that submits a new person on an IO thread and delivers the result on the main thread
 * to AddPersonView. Success calls AddPersonOk, while data failures and transport errors are passed
 * to BaseObserver's default handling.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddPersonPre extends BasePresenter<AddPersonView> {
    protected AddPersonPre(AddPersonView uiInterface) {
        super(uiInterface);
    }

    public void addPerson(String name, String phone, String company_id, String department_id) {
        // Arguments are passed in the same order the API method takes them, and the subscription
        // is tracked with addSubscription.
        this.addSubscription(NetManager.getInstance().create(DepartApi.class)
                .addPerson(name, phone, company_id, department_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> res) {
                        getUiInterface().AddPersonOk();
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<Object> res) {
                        super.onDataFailure(res);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                }));
    }


}
