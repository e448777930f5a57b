/*
 * Runs the two network calls of the edit-training screen through ManagerApi, doing the work on an
 * io thread and delivering results on the Android main thread. Each subscription is registered
 * with addSubscription. Success is handed to the EditTrainView given to the constructor: a loaded
 * training goes to getEditInfoOk, and a finished update triggers updateParamsOk.
 */
package com.ralsaza.video.ui.manager.train;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.EditTrainInfoBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.manager.ManagerApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditTrainPre extends BasePresenter<EditTrainView> {


    protected EditTrainPre(EditTrainView uiInterface) {
        super(uiInterface);
    }

    public void getEditTrainInfo(String train_id, String company_id, String user_id) {

        addSubscription(NetManager.getInstance().create(ManagerApi.class).getEditTrainInfo(
                train_id, company_id, user_id
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BaseResponse<EditTrainInfoBean>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<EditTrainInfoBean> editTrainInfoBeanBaseResponse) {

                // A response without data is dropped silently, so the screen keeps its empty form.
                if(editTrainInfoBeanBaseResponse.getData() == null){
                    return;
                }

                getUiInterface().getEditInfoOk(editTrainInfoBeanBaseResponse.getData());
            }
        }));

    }

    public void updateTrainPeopleTime(String company_id, String user_id, String edit_param, String train_id){

        addSubscription(NetManager.getInstance().create(ManagerApi.class).updateTrainPeopleTime(
                company_id, user_id, edit_param, train_id
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<Object> objectBaseResponse) {

                // The response body is not inspected; reaching onSuccess is enough to report the
                // update.
                getUiInterface().updateParamsOk();

            }
        }));

    }

}
