/*
 * Loads the category tree for a user through ManagerApi.getSelectCate off the main thread, and
 * hands the reply's data, which may be null, to the view on the main thread.
 */
package com.ralsaza.video.ui.manager;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCatePre extends BasePresenter<SelectCateView> {
    /**
     * The constructor is protected, so only classes in this package or subclasses can create the
     * presenter, as SelectCateActivity does.
     */
    protected SelectCatePre(SelectCateView uiInterface) {
        super(uiInterface);
    }

    /**
     * 管理员获取公司分类
     *
     * @param userId
     */
    public void getSelectCate(String userId) {
        addSubscription(NetManager.getInstance().create(ManagerApi.class)
                .getSelectCate(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<ProjectBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<ProjectBean>> response) {
                        getUiInterface().getSelectCateOk(response.getData());
                    }
                }));
    }
}
