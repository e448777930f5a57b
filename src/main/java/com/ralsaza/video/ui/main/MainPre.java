/*
 * Presenter for category data. Both methods request getClassInfo with a parent id on the io
 * scheduler, deliver on the main thread and register with addSubscription. getClassInfo forwards
 * the list to getClassInfoOk. getDetailInfo hits the same endpoint but forwards nothing, only
 * calling getDetailInfoOk. A response with null data triggers no callback at all.
 */
package com.ralsaza.video.ui.main;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.ClassIconBean;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPre extends BasePresenter<MainView> {

    public MainPre(MainView mainView) {
        super(mainView);
    }

    public void getClassInfo(String pid) {
        addSubscription(NetManager.getInstance().create(MainApi.class)
                .getClassInfo(pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<ClassIconBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<ClassIconBean>> result) {
                        // With null data the view keeps whatever grid it showed before.
                        if(result.getData()==null){
                            return ;
                        }
                        List<ClassIconBean> t=result.getData();
                        getUiInterface().getClassInfoOk(t);
                    }
                }));
    }

    /**
     * Same request as getClassInfo; the returned list is dropped.
     */
    public void getDetailInfo(String pid){
        addSubscription(NetManager.getInstance().create(MainApi.class)
                .getClassInfo(pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<ClassIconBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<ClassIconBean>> result) {
                        if(result.getData()==null){
                            return ;
                        }
                        // Only the fact of a non-null response reaches the view.
                        getUiInterface().getDetailInfoOk();
                    }
                }));
    }
}
