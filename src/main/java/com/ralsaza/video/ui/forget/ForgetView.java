/*
 * View interface adding no methods to BaseUiInterface; ForgetPre is typed with it.
 */
package com.ralsaza.video.ui.forget;

import com.ralsaza.video.base.BaseUiInterface;

public interface ForgetView extends BaseUiInterface {
}
