/*
 * Fetches user grade lists, rank lists and non-passed lists for a training and passes the results
 * to a UserGreadListView. Each method builds a ManagerApi call from NetManager, runs it on the io
 * scheduler and delivers on the Android main thread. Each subscription is handed to
 * addSubscription so the BasePresenter base tracks it. On success a non-null payload goes to the
 * view's callback, and a response with null data is dropped without any callback. Error handling
 * is left to BaseObserver, which is given the same view.
 */
package com.ralsaza.video.ui.manager;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.UserGradeItemBean;
import com.ralsaza.video.model.UserRankBean;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserGradePre extends BasePresenter<UserGreadListView> {

    /**
     * Protected, so only code in this package or a subclass can create the presenter. The view
     * passed here receives every callback.
     */
    protected UserGradePre(UserGreadListView baseUiInterface) {
        super(baseUiInterface);
    }

    public void userGradeList(String trainId,String userId,int pageNum,int pageSize){
        addSubscription(NetManager.getInstance().create(ManagerApi.class).userGradeList(trainId, userId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<UserGradeItemBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<UserGradeItemBean>> response) {
                        // A null payload ends here, so the view is not told about the response and
                        // keeps whatever list it already shows.
                        if (response.getData() == null)
                            return;
                        getUiInterface().getUserGradeListOk(response.getData());
                    }
                }));
    }

    public void userRankList(String trainId,String userId,String companyId,int rankType){
        addSubscription(NetManager.getInstance().create(ManagerApi.class).userRankList(trainId, userId,companyId,rankType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<UserRankBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<UserRankBean>> response) {
                        if (response.getData() == null)
                            return;
                        getUiInterface().getUserRankListOk(response.getData());
                    }
                }));
    }

    /**
     * Non-passed users arrive as UserGradeItemBean and go through getUserGradeListOk, so the view
     * cannot tell this result apart from userGradeList's.
     */
    public void userNopassList(String trainId,String userId,int pageNum,int pageSize){
        addSubscription(NetManager.getInstance().create(ManagerApi.class).userNopassList(trainId, userId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<UserGradeItemBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<UserGradeItemBean>> response) {
                        if (response.getData() == null)
                            return;
                        getUiInterface().getUserGradeListOk(response.getData());
                    }
                }));
    }

}
