/*
 * View callback that receives the medal data MedalPre loaded.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.MedalBean;

public interface MedalView extends BaseUiInterface {
    void getMedalDataOk(MedalBean data);
}
