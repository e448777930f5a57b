/*
 * Presenter for a ForgetView that adds nothing beyond its BasePresenter constructor.
 */
package com.ralsaza.video.ui.forget;

import com.ralsaza.video.base.BasePresenter;

public class ForgetPre extends BasePresenter<ForgetView> {
    protected ForgetPre(ForgetView view) {
        super(view);
    }
}
