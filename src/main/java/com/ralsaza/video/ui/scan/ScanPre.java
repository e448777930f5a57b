/*
 * Scan screen presenter that only passes its ScanView to BasePresenter.
 */
package com.ralsaza.video.ui.scan;

import com.ralsaza.video.base.BasePresenter;

public class ScanPre extends BasePresenter<ScanView> {
    protected ScanPre(ScanView iView) {
        super(iView);
    }
}
