package com.ralsaza.video.ui.player;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for PlayerActivity: collects a video and reports how long one was watched. Both
 * requests run on the io scheduler, report on the main thread and are registered through
 * addSubscription; their answers carry nothing the screen shows.
 */
public class PlayerPre extends BasePresenter<PlayerView> {

    protected PlayerPre(PlayerView uiInterface) {
        super(uiInterface);
    }

    public void collectVideo(String userId, String videoId) {
        addSubscription(NetManager.getInstance().create(ShortVideoApi.class).collectVideo(userId, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The collect button has already shown the new state.
                    }
                }));
    }

    /**
     * @param duration seconds watched
     * @param type     "1" plain, "2" training (trainId set), "3" by user
     */
    public void uploadVideoTime(String userId, String videoId, String duration, String type, String trainId) {
        addSubscription(NetManager.getInstance().create(ShortVideoApi.class)
                .uploadVideoDucation(userId, videoId, duration, type, trainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Nothing to show: the record is kept on the server.
                    }
                }));
    }
}
