/*
 * Empty view contract for the scan screen, adding nothing to BaseUiInterface.
 */
package com.ralsaza.video.ui.scan;

import com.ralsaza.video.base.BaseUiInterface;

public interface ScanView extends BaseUiInterface {
}
