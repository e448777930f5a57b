/*
 * Loads the recent-learning and favourite video lists and removes a favourite, all through
 * MineApi. Requests run on an IO thread, and results reach the VideoItemView on the main thread.
 * Each subscription is registered with addSubscription. Both list requests report through
 * getVideoOk, and a removal reports through delVideoOk.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.VideoItem;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPre extends BasePresenter<VideoItemView> {
    protected VideoPre(VideoItemView uiInterface) {
        super(uiInterface);
    }

    public void getNearLearn(String userId,String type,String companyId){
        Observable<BaseResponse<List<VideoItem>>> observable = NetManager.getInstance().create(MineApi.class)
                .getNearLearn(userId,type,companyId);
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BaseResponse<List<VideoItem>>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<List<VideoItem>> model) {
                // The data is passed on unchecked, so getVideoOk can receive null here, unlike the
                // list path in TrainPre.
                getUiInterface().getVideoOk(model.getData());
            }
        }));
    }
    /**
     * This reports through the same getVideoOk as getNearLearn. The view cannot tell from the
     * callback alone which of the two requests answered.
     */
    public void getCollect(String userId,String type,String companyId){
        Observable<BaseResponse<List<VideoItem>>> observable = NetManager.getInstance().create(MineApi.class)
                .getCollec(userId,type,companyId);
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<VideoItem>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<VideoItem>> model) {
                        getUiInterface().getVideoOk(model.getData());
                    }
                }));
    }

    /**
     * The response body is ignored. delVideoOk fires whenever BaseObserver reports success,
     * carrying no data.
     */
    public void delCollectVideo(String userId,String videoId){
        Observable<BaseResponse<Object>> observable = NetManager.getInstance().create(MineApi.class)
                .delCollectVideo(userId,videoId);
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> model) {
                        getUiInterface().delVideoOk();
                    }
                }));
    }
}
