/*
 * Presenter for editing an exam: it fetches the exam's current settings and posts the updated
 * title, time range and assignees. Both requests run on the io scheduler, deliver on the main
 * thread, are tracked with addSubscription and report back through EditExamineView.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.EditExamineInfoBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.manager.ManagerApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditExaminePre extends BasePresenter<EditExamineView> {

    protected EditExaminePre(EditExamineView uiInterface) {
        super(uiInterface);
    }

    public void getEditExamineInfo(String exam_id, String user_id) {
        addSubscription(NetManager.getInstance().create(ManagerApi.class).
                getEditExamineInfo(exam_id, user_id).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResponse<EditExamineInfoBean>>
                (getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<EditExamineInfoBean> baseResponse) {
                // Empty data ends the request quietly; getEditInfoOk is only called with a
                // non-null bean.
                if (baseResponse.getData() == null) {
                    return;
                }
                getUiInterface().getEditInfoOk(baseResponse.getData());
            }
        }));
    }

    /**
     * examJson is passed through unchanged; the caller serializes an EditExamineBean with Gson
     * before calling.
     */
    public void updateExaminePeopleTime(String exam_id, String user_id, String examJson) {
        addSubscription(NetManager.getInstance().create(ManagerApi.class).
                updateExaminePeopleTime(exam_id, user_id, examJson).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<Object> baseResponse) {
                // The response body is ignored; any success triggers updateParamsOk.
                getUiInterface().updateParamsOk();
            }
        }));
    }
}
