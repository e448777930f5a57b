/*
 * Fetches the recommendation screen's data for the logged-in user and passes it to a RecommendView
 * on the main thread. The request runs on the IO scheduler, and only non-null data reaches the
 * view.
 */
package com.ralsaza.video.ui.main.fragment;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.MainDataBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.main.MainApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendPre extends BasePresenter<RecommendView> {
    /**
     * Protected, so only classes in this package or subclasses can create it.
     */
    protected RecommendPre(RecommendView view) {
        super(view);
    }

    //获取推荐数据
    public void getRecommendData() {
        // With no login info nothing is requested, so neither the view callback nor any refresh
        // completion comes from this call.
        if (UserDao.getLoginInfo() == null) {
            return;
        }
        // Token and user id are trimmed before sending; results are observed on the main thread so
        // the view can update widgets directly.
        addSubscription(NetManager.getInstance().create(MainApi.class).getRecommedData(StringUtil.trimString(UserDao.getToken()), StringUtil.trimString(UserDao.getLoginInfo().getUser_id())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResponse<MainDataBean>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<MainDataBean> o) {
                // A response without data is dropped, so getRecommedData never receives null.
                if (o.getData() == null) {
                    return;
                }
                getUiInterface().getRecommedData(o.getData());
            }
        }));
    }
}
