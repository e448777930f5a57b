/*
 * Fetches the questions of a test paper and submits answers, running each network call on the IO
 * scheduler and delivering the result on the Android main thread. Subscriptions are registered
 * through addSubscription. Loaded questions go to TestView, while a submitted answer whose
 * response carries data is shown in a GetMedalDialog.
 */
package com.ralsaza.video.ui.mine;

import android.app.Activity;
import android.text.TextUtils;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.dialog.GetMedalDialog;
import com.ralsaza.video.model.GetMedalBean;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.player.ShortVideoApi;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestPre extends BasePresenter<TestView> {

    public TestPre(TestView uiInterface) {
        super(uiInterface);
    }

    /**
     * Hands the response's data list to getQuestionOk; only onSuccess is overridden, so failures
     * are handled by BaseObserver.
     */
    public void getTestQuestion(String paper_id){
        addSubscription(NetManager.getInstance().create(MineApi.class)
                .getTestQuestion(paper_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<QuestionBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<QuestionBean>> response) {
                        getUiInterface().getQuestionOk(response.getData());
                    }
                }));
    }

    public void postTestResult(final Activity activity, String s_id, String info_id, String que_id, String choose_answer, String answer, String duration){
        // An empty or null duration is sent as "0".
        if(TextUtils.isEmpty(duration)){
            duration = "0";
        }
        addSubscription(NetManager.getInstance().create(ShortVideoApi.class)
                .postAnswerResult(s_id,info_id,que_id,choose_answer,answer, duration, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<GetMedalBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<GetMedalBean> response) {
                        // No data means no dialog; otherwise the dialog is shown on the activity
                        // passed in by the caller.
                        if(response.getData() == null){
                            return;
                        }
                        new GetMedalDialog(activity, response.getData()).show();
                    }
                }));
    }
}
