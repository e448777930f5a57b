/*
 * Presenter for the home tab. Each method builds a MainApi call from NetManager, runs it on the io
 * scheduler, delivers results on the main thread and registers the subscription with
 * addSubscription from BasePresenter. The BaseObserver receives the view. Each success handler
 * returns early when the response data is null, so HomeView's callbacks only ever see non-null
 * payloads. The three requests are independent and may finish in any order.
 */
package com.ralsaza.video.ui.main;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.HomeIconBean;
import com.ralsaza.video.model.ShareDataBean;
import com.ralsaza.video.model.UpdateBean;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePre extends BasePresenter<HomeView> {

    /**
     * The constructor is protected, so only this package or subclasses can build the presenter;
     * HomeFragment builds it with itself as the view.
     */
    protected HomePre(HomeView homeView) {
        super(homeView);
    }


    public void getUpdateVersion() {
        // Sends platform "android" and version code "3.0.0"; HomeFragment.getVersionInfo compares
        // the answer against the same literal.
        addSubscription(NetManager.getInstance().create(MainApi.class)
                .updateApp("android","3.0.0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<UpdateBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<UpdateBean> result) {
                        // When no update data comes back, the view is never told, and the next
                        // resume asks again because nothing was saved.
                        if(result.getData()==null){
                            return ;
                        }
                        UpdateBean t=result.getData();
                        getUiInterface().getVersionInfo(t);
                    }
                }));
    }

    public void getHomeIcon() {
        // The company id comes from the stored login info, so this call needs a logged-in user.
        addSubscription(NetManager.getInstance().create(MainApi.class)
                .getHomeIcon(UserDao.getLoginInfo().getCompany_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<HomeIconBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<HomeIconBean> result) {
                        // Null data leaves the current top image unchanged.
                        if(result.getData()==null){
                            return ;
                        }
                        getUiInterface().getHomeIconOk(result.getData());
                    }
                }));
    }

    public void getShareData() {
        // A GET with no parameters; the result is cached app-wide by HomeFragment.getShareData.
        addSubscription(NetManager.getInstance().create(MainApi.class)
                .getShareData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ShareDataBean>>(getUiInterface()){
                    @Override
                    public void onSuccess(BaseResponse<ShareDataBean> result) {
                        if(result.getData()==null){
                            return;
                        }
                        getUiInterface().getShareData(result.getData());
                    }
                }));
    }
}
