/*
 * Presenter that sends department edit and delete requests through DepartApi and reports each
 * outcome to its EditDepartView. Each request runs on the io scheduler, delivers on the Android
 * main thread and is registered with addSubscription. A success goes to the view's Ok method,
 * while both the onDataFailure path and any error go to the matching Fail method.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditDepartPre extends BasePresenter<EditDepartView> {
    protected EditDepartPre(EditDepartView uiInterface) {
        super(uiInterface);
    }

    /* *
     * @method 编辑部门
     * @description  请求编辑部门的接口 网络请求回调处理
     * @param --
     *  @id   部门ID
        @name     名称
        @pid     上级部门
     * @return: void
     */
    public void editDepart(String id, String name, String pid) {
        // pid is the parent department id and may be null when no parent was chosen.
        addSubscription(NetManager.getInstance().create(DepartApi.class).editDepart(id, name, pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> stringBaseResponse) {
                        getUiInterface().EditDepartOk();
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<Object> stringBaseResponse) {
                        getUiInterface().EditDepartFail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getUiInterface().EditDepartFail();
                    }
                }));
    }

    /* *
     * @method 删除部门
     * @description  请求删除部门的接口
     * @param -- id  部门ID
     * @return: void
     */
    public void deleteDepart(String id) {
        addSubscription(NetManager.getInstance().create(DepartApi.class).deleteDepart(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> stringBaseResponse) {
                        getUiInterface().deleteDepartOk();
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<Object> stringBaseResponse) {
                        getUiInterface().deleteDepartFail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getUiInterface().deleteDepartFail();
                    }
                }));
    }
}
