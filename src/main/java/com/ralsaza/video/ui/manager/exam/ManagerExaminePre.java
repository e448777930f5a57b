/*
 * Sends exam-building requests through ManagerApi and hands the results to a ManagerExamView. Each
 * method builds its call from NetManager, subscribes on the io scheduler, delivers on the Android
 * main thread and registers the subscription with addSubscription. A response whose data is null
 * is dropped without calling the view. Otherwise createExam reports to createExamineOk, while
 * examinePreview and refreshQuestion both report to getQuestionList, so the view receives their
 * results the same way.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.CreateExamineBean;
import com.ralsaza.video.model.ExaminePreBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.manager.ManagerApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ManagerExaminePre extends BasePresenter<ManagerExamView> {
    /**
     * Protected, so it can be built only from this package or a subclass, given the view that
     * receives results.
     */
    protected ManagerExaminePre(ManagerExamView uiInterface) {
        super(uiInterface);
    }

    public void createExam(String companyId, String sendId, String question) {
        addSubscription(NetManager.getInstance().create(ManagerApi.class).createExam(companyId, sendId, question)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CreateExamineBean>>(getUiInterface()) {

                    @Override
                    public void onSuccess(BaseResponse<CreateExamineBean> response) {
                        // Null data stops here, so the view gets no callback for it.
                        if (response.getData() == null) return;
                        getUiInterface().createExamineOk(response.getData());
                    }
                }));
    }

    public void examinePreview(String exid, String type) {
        addSubscription(NetManager.getInstance().create(ManagerApi.class).examinePreview(exid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ExaminePreBean>>(getUiInterface()) {

                    @Override
                    public void onSuccess(BaseResponse<ExaminePreBean> response) {
                        if (response.getData() == null) return;
                        getUiInterface().getQuestionList(response.getData());
                    }
                }));
    }

    /**
     * Takes an exam id and a question id; its result goes to getQuestionList exactly like a
     * preview result.
     */
    public void refreshQuestion(String exid, String qid) {
        addSubscription(NetManager.getInstance().create(ManagerApi.class).refreshQuesiton(exid, qid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ExaminePreBean>>(getUiInterface()) {

                    @Override
                    public void onSuccess(BaseResponse<ExaminePreBean> response) {
                        if (response.getData() == null) return;
                        getUiInterface().getQuestionList(response.getData());
                    }
                }));
    }
}
