/*
 * Empty view contract for settings, adding nothing to BaseUiInterface.
 */
package com.ralsaza.video.ui.setting;

import com.ralsaza.video.base.BaseUiInterface;

public interface SettingView extends BaseUiInterface {
}
