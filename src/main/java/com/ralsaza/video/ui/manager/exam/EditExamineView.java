/*
 * Callbacks EditExaminePre uses to deliver the loaded exam settings and to confirm a saved update.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.EditExamineInfoBean;

public interface EditExamineView extends BaseUiInterface {
    void getEditInfoOk(EditExamineInfoBean editExamineInfoBean);

    void updateParamsOk();
}
