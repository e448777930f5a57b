/*
 * Loads a user's medal data through MineApi, running the request on the io scheduler and
 * delivering it on the Android main thread. A successful response with non-null data goes to
 * MedalView.getMedalDataOk; a response whose data is null is dropped without a callback.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.MedalBean;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MedalPre extends BasePresenter<MedalView> {

    protected MedalPre(MedalView uiInterface) {
        super(uiInterface);
    }

    public void getMedalData(String userId) {
        addSubscription(NetManager.getInstance().create(MineApi.class).getMedalData(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<MedalBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<MedalBean> data) {
                        // A null payload ends here, so the view is never called with null.
                        if (data.getData() == null) {
                            return;
                        }
                        getUiInterface().getMedalDataOk(data.getData());
                    }

                }));
    }
}
