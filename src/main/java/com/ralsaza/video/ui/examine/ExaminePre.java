/*
 * Presenter that makes the exam network calls through an ExamineApi created by NetManager. Each
 * call runs on the IO scheduler, is observed on the Android main thread and is registered with
 * addSubscription. Results go back to ExamineView callbacks. getExamineList swaps null data for an
 * empty list, so the view always receives a list and can show its empty state. getExamineDetail
 * forwards only non-null data and reports data failures through getExamineDetailFail.
 * postExamineResult passes nothing back to the view.
 */
package com.ralsaza.video.ui.examine;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExaminePre extends BasePresenter<ExamineView> {

    /**
     * Protected, so only classes in this package or subclasses can create it, as
     * ExamineCenterActivity does.
     */
    protected ExaminePre(ExamineView uiInterface) {
        super(uiInterface);
    }

    public void getExamineList(String user_id) {
        ExamineApi api = NetManager.getInstance().create(ExamineApi.class);
        addSubscription(api.getExamineList(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<ExamineListBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<ExamineListBean>> response) {
                        List<ExamineListBean> lst;
                        // A null payload becomes an empty list, so getExamineListOk never gets
                        // null and the screen shows its no-data view.
                        if (response.getData() == null) {
                            lst = new ArrayList<>();
                        } else {
                            lst = response.getData();
                        }
                        getUiInterface().getExamineListOk(lst);
                    }
                }));
    }

    public void getExamineDetail(String exam_id) {
        ExamineApi api = NetManager.getInstance().create(ExamineApi.class);
        // The user id is read from UserDao when the call is made, not stored in the presenter.
        addSubscription(api.getExamineDetail(exam_id, UserDao.getLoginInfo().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ExamineBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<ExamineBean> response) {
                        // With null data the view gets no callback at all, neither the detail nor
                        // the failure.
                        if (response.getData() == null) {
                            return;
                        }

                        getUiInterface().getExamineDetail(response.getData());
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<ExamineBean> response) {
                        // The base failure handling runs first, then the view is told the detail
                        // could not be loaded.
                        super.onDataFailure(response);
                        getUiInterface().getExamineDetailFail();
                    }
                }));
    }

    public void postExamineResult(String exam_id, String user_id, String exam_question_score, String total_score) {
        ExamineApi api = NetManager.getInstance().create(ExamineApi.class);
        addSubscription(api.postExamineResult(exam_id, user_id, exam_question_score, total_score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // A successful post is not passed on to the view, whether or not data is
                        // null.
                        if (response.getData() == null) {
                            return;
                        }
                    }
                }));
    }

}
