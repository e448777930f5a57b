/*
 * Loads training data through MineApi on an IO thread and hands results to the TrainView on the
 * Android main thread. Each request's subscription goes through addSubscription on the base
 * presenter. A list answer with null data is turned into an empty list. A detail answer with null
 * data is dropped, so the view keeps what it already shows.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.TrainDetailBean;
import com.ralsaza.video.model.TrainItemBean;
import com.ralsaza.video.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainPre extends BasePresenter<TrainView> {
    protected TrainPre(TrainView uiInterface) {
        super(uiInterface);
    }

    /**
     * The second argument is passed to getTrainList as a token.
     */
    public void getTrainList(String userId, String token, String companyId) {
        Observable<BaseResponse<List<TrainItemBean>>> observable = NetManager.getInstance().create(MineApi.class)
                .getTrainList(userId, token, companyId);
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<TrainItemBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<TrainItemBean>> model) {
                        // A null list becomes an empty one, so getTrainListOk never receives null
                        // from this path.
                        if (model.getData() == null) {
                            getUiInterface().getTrainListOk(new ArrayList<>());
                        } else
                            getUiInterface().getTrainListOk(model.getData());
                    }
                }));
    }

    /**
     * Same flow as getTrainDetailByCompany and the same callback; only the MineApi method differs.
     * TrainDetailActivity picks between them by its type.
     */
    public void getTrainDetailByPerson(String userId, String trainId, String companyId) {
        Observable<BaseResponse<TrainDetailBean>> observable = NetManager.getInstance().create(MineApi.class)
                .getTrainDetail(userId, trainId, companyId);
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<TrainDetailBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<TrainDetailBean> model) {
                        // With null data the view is not called at all, so nothing on screen
                        // changes.
                        if (model.getData() == null) {
                            return;
                        } else
                            getUiInterface().getTrainDetailOk(model.getData());
                    }
                }));
    }

    /**
     * TrainDetailActivity uses this endpoint when its type is 3, including when the type extra is
     * missing.
     */
    public void getTrainDetailByCompany(String userId, String trainId, String companyId) {
        Observable<BaseResponse<TrainDetailBean>> observable = NetManager.getInstance().create(MineApi.class)
                .getTrainDetailByCompany(userId, trainId, companyId);
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<TrainDetailBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<TrainDetailBean> model) {
                        if (model.getData() == null) {
                            return;
                        } else
                            getUiInterface().getTrainDetailOk(model.getData());
                    }
                }));
    }
}
