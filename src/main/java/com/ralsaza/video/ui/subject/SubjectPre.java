/*
 * Presenter that fetches subject data through SubjectApi and passes results to a SubjectView. Each
 * of its three methods builds the API from NetManager, makes the request on the io scheduler,
 * delivers on the Android main thread and hands the subscription to addSubscription. Responses
 * arrive in a BaseObserver tied to the view. A response whose data is null is dropped, and no view
 * callback runs.
 */
package com.ralsaza.video.ui.subject;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.NewVideoBean;
import com.ralsaza.video.model.SubjectDetailBean;
import com.ralsaza.video.model.SubjectListBean;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubjectPre extends BasePresenter<SubjectView> {

    /**
     * Protected, so it is built from classes in this package, such as the subject activities.
     */
    protected SubjectPre(SubjectView mUiInterface) {
        super(mUiInterface);
    }

    public void getSubjectList() {
        addSubscription(NetManager.getInstance().create(SubjectApi.class)
                .getSubjectList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<SubjectListBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<SubjectListBean>> listBaseResponse) {
                        // A null payload returns early, so getSubjectListOk never receives null
                        // from here.
                        if (listBaseResponse.getData() == null) return;
                        SubjectPre.this.getUiInterface().getSubjectListOk(listBaseResponse.getData());
                    }
                }));
    }

    public void getSubjectDetail(String mSubjectId) {
        addSubscription(NetManager.getInstance().create(SubjectApi.class)
                .getSubjectDetail(mSubjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<SubjectDetailBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<SubjectDetailBean> listBaseResponse) {
                        if (listBaseResponse.getData() == null) return;
                        SubjectPre.this.getUiInterface().getSubjectDetailOk(listBaseResponse.getData());
                    }
                }));
    }

    /**
     * Page and size are passed through as strings unchanged; callers build them from ints.
     */
    public void getNewVideo(String currentPage, String currentSize) {
        addSubscription(NetManager.getInstance().create(SubjectApi.class)
                .getNewVideo(currentPage, currentSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<NewVideoBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<NewVideoBean>> listBaseResponse) {
                        // Null data skips getNewVideoList, so the caller's page counter stays
                        // unchanged.
                        if (listBaseResponse.getData() == null) return;
                        SubjectPre.this.getUiInterface().getNewVideoList(listBaseResponse.getData());
                    }
                }));
    }
}
