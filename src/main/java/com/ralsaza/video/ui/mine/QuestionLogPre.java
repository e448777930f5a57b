/*
 * Fetches a user's question log and a single question's details through MineApi. Each call runs on
 * an IO thread and delivers its result to the QuestionLogView on the main thread. Each
 * subscription is registered through addSubscription.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.QuestionDetailBean;
import com.ralsaza.video.model.QuestionLogBean;
import com.ralsaza.video.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionLogPre extends BasePresenter<QuestionLogView> {
    /**
     * The constructor is protected, so only this package or subclasses can create a presenter.
     */
    protected QuestionLogPre(QuestionLogView uiInterface) {
        super(uiInterface);
    }

    /**
     * The page goes into the request as an int, not a string as in the other list screens.
     */
    public void getQuestionLog(String userId, final int page, int pageSize, final String type){
        addSubscription(NetManager.getInstance().create(MineApi.class)
                .getQuestionLog(userId, page, pageSize, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<QuestionLogBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<QuestionLogBean>> reponse) {
                        // A null data field becomes an empty list, so the view is still called
                        // once per successful log response and never gets null.
                        if (reponse.getData()==null){
                            getUiInterface().getQuestionLogOk(new ArrayList<QuestionLogBean>());
                            return;
                        }
                        getUiInterface().getQuestionLogOk(reponse.getData());
                    }
                }));
    }

    public void getQuestionDetail(String questionId, String type){
        addSubscription(NetManager.getInstance().create(MineApi.class)
                .getQuestionDetail(questionId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<QuestionDetailBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<QuestionDetailBean> reponse) {
                        // Unlike the log request, a null detail is dropped and the view is not
                        // called at all.
                        if (reponse.getData()==null){
                            return;
                        }
                        getUiInterface().getQuestionDetailOk(reponse.getData());
                    }
                }));
    }
}
