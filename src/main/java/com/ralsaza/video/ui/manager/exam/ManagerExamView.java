/*
 * View callbacks that receive an exam's question list and the outcome of creating an exam.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.CreateExamineBean;
import com.ralsaza.video.model.ExaminePreBean;

public interface ManagerExamView extends BaseUiInterface {
    void getQuestionList(ExaminePreBean bean);

    void createExamineOk(CreateExamineBean bean);
}
