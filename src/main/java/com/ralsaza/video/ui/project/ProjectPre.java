/*
 * Presenter that runs the two ProjectApi calls and passes each result to the ProjectView it was
 * built with. Each request runs on an io thread, its result is delivered on the main thread, and
 * its subscription is handed to addSubscription. Only successful responses reach the view, through
 * the BaseObserver onSuccess override.
 */
package com.ralsaza.video.ui.project;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectPre extends BasePresenter<ProjectView> {
    public ProjectPre(ProjectView uiInterface) {
        super(uiInterface);
    }

    /**
     * The data is passed through unchanged, so getProjectDetailOk can receive null.
     */
    public void getChildCate(String pid) {
        addSubscription(
                NetManager.getInstance().create(ProjectApi.class).getChildCate(pid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResponse<List<ProjectBean>>>(getUiInterface()) {

                            @Override
                            public void onSuccess(BaseResponse<List<ProjectBean>> data) {
                                ((ProjectView) getUiInterface()).getProjectDetailOk(data.getData());
                            }
                        })
        );
    }

    public void getChildVideo(String pid, String p, String size) {
        addSubscription(
                NetManager.getInstance().create(ProjectApi.class).getChildVideo(pid, p, size)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResponse<List<ProjectVideoBean>>>(getUiInterface()) {
                            @Override
                            public void onSuccess(BaseResponse<List<ProjectVideoBean>> data) {
                                // A null data list is dropped here, so getProjectVideoOk never
                                // receives null and the view hears nothing about that response.
                                if (data.getData() == null) {
                                    return;
                                }
                                ((ProjectView) getUiInterface()).getProjectVideoOk(data.getData());
                            }
                        })
        );
    }
}
