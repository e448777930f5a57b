/*
 * Callbacks TrainPre invokes with a loaded train list or a single train detail.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.TrainDetailBean;
import com.ralsaza.video.model.TrainItemBean;

import java.util.List;

public interface TrainView extends BaseUiInterface {
    void getTrainListOk(List<TrainItemBean> data);
    void getTrainDetailOk(TrainDetailBean datail);
}
