/*
 * Callbacks through which EditTrainPre hands the loaded training and a completed update to the
 * screen.
 */
package com.ralsaza.video.ui.manager.train;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.EditTrainInfoBean;

public interface EditTrainView extends BaseUiInterface {

    void getEditInfoOk(EditTrainInfoBean editTrainInfoBean);

    void updateParamsOk();

}
