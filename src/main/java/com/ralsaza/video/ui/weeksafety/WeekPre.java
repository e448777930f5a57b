/*
 * Presenter that loads one page of week-safety items for the logged-in user and passes the result
 * to its WeekView. The request is built from WeekApi through NetManager, runs on the io scheduler
 * and delivers on the Android main thread. The subscription is registered through addSubscription,
 * and only a response with non-null data reaches the view.
 */
package com.ralsaza.video.ui.weeksafety;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeekPre extends BasePresenter<WeekView>{

    protected WeekPre(WeekView uiInterface) {
        super(uiInterface);
    }

    /**
     * The user id is read from UserDao.getLoginInfo() each time this is called, while page,
     * pageSize and classify_id go to the API unchanged.
     */
    public void getWeekSafeList(int page,int pageSize,int classify_id){
        addSubscription(NetManager.getInstance().create(WeekApi.class).getWeekSafeList(UserDao.getLoginInfo().getUser_id(),page,pageSize,classify_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<WeekBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<WeekBean> response) {
                        // An empty response is dropped without notifying the view.
                        if (response.getData()==null){
                            return;
                        }
                        getUiInterface().getWeekSafeList(response.getData());
                    }
                }));
    }

}
