/*
 * Callbacks the presenter uses to hand loaded exam or training result details to the screen.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.ExamineResultDetailBean;
import com.ralsaza.video.model.TrainResultDetailBean;

public interface ExamineResultView extends BaseUiInterface {

    void getExaminResultOk(ExamineResultDetailBean bean);

    void getTrainResultOk(TrainResultDetailBean bean);
}
