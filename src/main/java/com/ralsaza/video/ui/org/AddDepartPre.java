/*
 * Presenter that sends the create-department request on an IO thread and reports the outcome on
 * the main thread to AddDepartView. A successful response calls AddDepartOk, a data failure calls
 * AddDepartFail, and transport errors go to BaseObserver's own handling.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDepartPre extends BasePresenter<AddDepartView> {
    protected AddDepartPre(AddDepartView uiInterface) {
        super(uiInterface);
    }

    public void addDepart(String department, String company_id, String parent_id){
        // The API takes the company id first, so the arguments are reordered from this method's
        // signature. The subscription is registered through addSubscription.
        this.addSubscription(NetManager.getInstance().create(DepartApi.class)
                .addDepart(company_id, department, parent_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> res) {
                              getUiInterface().AddDepartOk();
                    }
                    @Override
                    protected void onDataFailure(BaseResponse<Object> res) {
                        getUiInterface().AddDepartFail();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                         super.onError(throwable);
                    }
                }));
    }
}
