/*
 * Settings presenter that only passes its SettingView to BasePresenter.
 */
package com.ralsaza.video.ui.setting;

import com.ralsaza.video.base.BasePresenter;

public class SettingPre extends BasePresenter<SettingView> {
    protected SettingPre(SettingView iView) {
        super(iView);
    }
}
