/*
 * Callback through which TestPre delivers a loaded test paper's questions.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.QuestionBean;

import java.util.List;

public interface TestView extends BaseUiInterface {

    void getQuestionOk(List<QuestionBean> data);
}
