/*
 * Sends a batch move of people to another department through DepartApi. The request runs on the IO
 * scheduler and delivers its result on the Android main thread to the MovePersonView.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MovePersonPre extends BasePresenter<MovePersonView> {

    protected MovePersonPre(MovePersonView uiInterface) {
        super(uiInterface);
    }

    /**
     * Success calls movePersonOk; a failure response and a network or parse error both call
     * movePersonFail, so the view cannot tell them apart.
     */
    public void batchMovePerson(String departmentTargetId, String userIds, String initiatorId, String companyId) {
        addSubscription(NetManager.getInstance().create(DepartApi.class)
                .batchmovePerson(departmentTargetId, userIds, initiatorId, companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        getUiInterface().movePersonOk();
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<Object> baseResponse) {
                        getUiInterface().movePersonFail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getUiInterface().movePersonFail();
                    }
                })
        );
    }
}
