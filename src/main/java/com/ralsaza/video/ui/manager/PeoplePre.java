/*
 * Presenter that fetches a company's staff grouped by department and saves the chosen participants
 * and times for an exam or a training. Each call builds a ManagerApi request through NetManager,
 * runs it on the io scheduler, delivers on the main thread and registers it with addSubscription.
 * Results are passed to the PeopleView. Only onSuccess is overridden here, so every other outcome
 * goes through BaseObserver's own handling.
 */
package com.ralsaza.video.ui.manager;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.CompanyDepartBean;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PeoplePre extends BasePresenter<PeopleView> {
    public PeoplePre(PeopleView uiInterface) {
        super(uiInterface);
    }

    /**
     * 管理员获取公司人员
     * @param comId
     * @param userId
     */
    public void getCompanyUser(String comId, String userId){
        addSubscription(NetManager.getInstance().create(ManagerApi.class)
                .getCompanyUser(comId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<CompanyDepartBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<CompanyDepartBean>> response) {
                        // A reply with null data is dropped without notifying the view, so
                        // getCompanyUsersOk never receives null.
                        if (response.getData() == null) return;
                        getUiInterface().getCompanyUsersOk(response.getData());
                    }
                }));
    }

    /**
     * 保存考试参与人员
     * @param examId
     * @param userId
     * @param beginTime
     * @param endTime
     * @param allUser
     * @param users
     */
    public void setExaminePeopleTime(String examId, String userId,long beginTime, long endTime,
                                           String allUser, String users){
        addSubscription(NetManager.getInstance().create(ManagerApi.class)
                .setExaminePeopleTime(examId, userId, beginTime, endTime, allUser,users)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Both save calls report through the same setParamsOk callback, so the
                        // view cannot tell from it whether an exam or a training was saved; the
                        // reply body is ignored.
                        getUiInterface().setParamsOk();
                    }
                }));
    }

    /**
     * 保存培训参与人员
     * @param comId
     * @param userId
     * @param train
     */
    public void setTrainPeopleTime(String comId, String userId,String train){
        // The training variant sends the company id and a single train string instead of separate
        // times and user lists.
        addSubscription(NetManager.getInstance().create(ManagerApi.class)
                .setTrainPeopleTime(comId,userId,train)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getUiInterface().setParamsOk();
                    }
                }));
    }
}
