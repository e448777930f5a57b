/*
 * Callbacks by which ExamineTypePre hands loaded rows and confirmed deletions back to the view.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.MangerTypeBean;

import java.util.List;

public interface ExamineTypeView extends BaseUiInterface {
    void getExamineListOk(List<MangerTypeBean> data);

    void deleteExmaineOk(int position);
}
