/*
 * Presenter that loads a company user's draft exams and deletes one exam through ManagerApi. Each
 * request runs on the io scheduler, delivers on the Android main thread and is registered with
 * addSubscription. Successful results go to the DraftView callbacks.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.MangerTypeBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.manager.ManagerApi;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DraftPre extends BasePresenter<DraftView> {

    /**
     * Protected, so only classes in this package or subclasses can create it.
     */
    protected DraftPre(DraftView uiInterface) {
        super(uiInterface);
    }

    public void getDraftExamine(String company_id, String user_id) {
        addSubscription(NetManager.getInstance().create(ManagerApi.class).getDraftExamine
                (company_id, user_id).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResponse<List<MangerTypeBean>>>
                (getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<List<MangerTypeBean>> baseResponse) {
                // A null data payload becomes an empty list, so getExamineListOk never receives
                // null.
                if (baseResponse.getData() == null) {
                    getUiInterface().getExamineListOk(new ArrayList<>());
                } else {
                    getUiInterface().getExamineListOk(baseResponse.getData());
                }
            }
        }));
    }

    /**
     * mPosition is not sent to the server; it is only handed back to deleteExmaineOk after a
     * successful delete.
     */
    public void DeleteExamine(String exam_id, String user_id, final int mPosition) {
        addSubscription(NetManager.getInstance().create(ManagerApi.class).deleteExamine(exam_id, user_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        getUiInterface().deleteExmaineOk(mPosition);
                    }
                }));
    }
}
