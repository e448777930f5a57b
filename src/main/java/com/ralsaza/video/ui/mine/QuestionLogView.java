/*
 * Callbacks that QuestionLogPre uses on the main thread to deliver a question log list and one
 * question's detail.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.QuestionDetailBean;
import com.ralsaza.video.model.QuestionLogBean;

import java.util.List;

public interface QuestionLogView extends BaseUiInterface {

    void getQuestionLogOk(List<QuestionLogBean> questionLogs);
    void getQuestionDetailOk(QuestionDetailBean questionDetail);

}
