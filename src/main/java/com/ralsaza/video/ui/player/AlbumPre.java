/*
 * Presenter that fetches album details over the network for an AlbumView. The request runs on the
 * IO scheduler, results arrive on the Android main thread, and the subscription is registered
 * through addSubscription.
 */
package com.ralsaza.video.ui.player;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.AlbumInfoBean;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumPre extends BasePresenter<AlbumView> {


    protected AlbumPre(AlbumView uiInterface) {
        super(uiInterface);
    }

    /**
     * 获取专辑信息
     */
    public void getAlbumInfo(String AlbumId) {
        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).getAlbumInfo(AlbumId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<BaseResponse<AlbumInfoBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<AlbumInfoBean> response) {
                        // Responses without data are dropped, and the view is not called.
                        if (response.getData() == null) return;
                        getUiInterface().getAlbumInfoOk(response.getData());
                    }
                }));
    }


}
