/*
 * Presenter for batch member actions: it posts the request through DepartApi on an IO thread and
 * reports the outcome on the main thread through BatchView.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BatchPre extends BasePresenter<BatchView> {
    protected BatchPre(BatchView uiPresenter) {
        super(uiPresenter);
    }

    /**
     * user_ids is a comma-separated id list and user_id is the acting user. A success response
     * calls deletePersonOk, while a failure response or a thrown error calls deletePersonFail. The
     * subscription is handed to BasePresenter through addSubscription.
     */
    public void batchDeletePerson(String company_id, String user_ids,String user_id) {
        DepartApi api = NetManager.getInstance().create(DepartApi.class);
        addSubscription(api.batchDeletePerson(company_id, user_ids,user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getUiInterface().deletePersonOk();
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<Object> response) {
                        getUiInterface().deletePersonFail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getUiInterface().deletePersonFail();
                    }
                }));
    }


}
