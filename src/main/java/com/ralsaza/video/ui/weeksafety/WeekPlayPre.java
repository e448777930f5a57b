package com.ralsaza.video.ui.weeksafety;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for WeekPlayActivity. Each request runs on the io scheduler, delivers on the main
 * thread, and is registered through addSubscription.
 */
public class WeekPlayPre extends BasePresenter<WeekPlayView> {

    protected WeekPlayPre(WeekPlayView iUiInterface) {
        super(iUiInterface);
    }

    public void getWeekDetail(String weekSafeId, String userId) {
        addSubscription(NetManager.getInstance().create(WeekApi.class).getWeekSafeDetail(weekSafeId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<WeekDetailBean>>(getUiInterface()) {

                    @Override
                    public void onSuccess(BaseResponse<WeekDetailBean> value) {
                        // A response without data triggers no callback, so the detail views are
                        // never filled.
                        if (value.getData() == null) {
                            return;
                        }
                        getUiInterface().getWeekDetailOk(value.getData());
                    }
                }));
    }

    public void collectVideo(String userId, String weekId, String type) {
        addSubscription(NetManager.getInstance().create(WeekApi.class).collectVideo(userId, weekId, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {

                    @Override
                    public void onSuccess(BaseResponse<Object> value) {
                        // The result is ignored. From the screen's side this call is
                        // fire-and-forget.
                        if (value.getData() == null) {
                            return;
                        }
                    }
                }));
    }

    public void uploadVideoTime(String userId, String weekId, String duration) {
        // Always sends type "4". Callers supply only user, item and duration.
        addSubscription(NetManager.getInstance().create(WeekApi.class).uploadVideoDucation(userId, weekId, duration, "4")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {

                    @Override
                    public void onSuccess(BaseResponse<Object> value) {
                        if (value.getData() == null) {
                            return;
                        }
                    }
                }));
    }
}
