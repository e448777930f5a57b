/*
 * Presenter that runs ManagerApi calls for exam and training lists and deletions and reports
 * results to an ExamineTypeView. Each call subscribes on the io scheduler and delivers on the
 * Android main thread, so view callbacks may touch widgets. Each subscription is registered
 * through addSubscription. Both list calls turn null data into an empty list before calling
 * getExamineListOk. Both delete calls return the caller's row position to deleteExmaineOk. The
 * training calls therefore feed the same view callbacks as the exam calls.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.MangerTypeBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.manager.ManagerApi;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamineTypePre extends BasePresenter<ExamineTypeView> {

    public ExamineTypePre(ExamineTypeView uiInterface) {
        super(uiInterface);
    }

    /**
     * page and pageSize are sent unchanged; the fragment passes its PAGE counter and a PAGE_SIZE
     * of 10.
     */
    public void getExamineByType(String mCompanyId, String mUserId, String type, int page, int pageSize){
        addSubscription(NetManager.getInstance().create(ManagerApi.class)
                .getExamineByType(mCompanyId, mUserId, type, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<MangerTypeBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<MangerTypeBean>> response) {
                        // Null data is swapped for an empty list, so getExamineListOk never
                        // receives null from here.
                        if(response.getData() == null){
                            getUiInterface().getExamineListOk(new ArrayList<MangerTypeBean>());
                        }else {
                            getUiInterface().getExamineListOk(response.getData());
                        }
                    }
                }));
    }

    /**
     * position is not sent to the server; it is only held by the closure and echoed back on
     * success.
     */
    public void DeleteExamine(String id, String userId, final int position){
        addSubscription(NetManager.getInstance().create(ManagerApi.class)
                .deleteExamine(id, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getUiInterface().deleteExmaineOk(position);
                    }
                }));

    }

    /**
     * Reports through deleteExmaineOk as well, so a view removes training rows by the same
     * position logic as exams.
     */
    public void DeleteTrain(String id, String userId, final int position){
        addSubscription(NetManager.getInstance().create(ManagerApi.class)
                .deleteTrain(id, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getUiInterface().deleteExmaineOk(position);
                    }
                }));

    }

    /**
     * Same paging and null handling as getExamineByType, but against the training endpoint.
     */
    public void getTrainByType(String mCompanyId, String mUserId, String type, int page, int pageSize){
        addSubscription(NetManager.getInstance().create(ManagerApi.class)
                .getTrainByType(mCompanyId, mUserId, type, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<MangerTypeBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<MangerTypeBean>> response) {
                        if(response.getData() == null){
                            getUiInterface().getExamineListOk(new ArrayList<MangerTypeBean>());
                        }else {
                            getUiInterface().getExamineListOk(response.getData());
                        }
                    }
                }));
    }
}
