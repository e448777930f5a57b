/*
 * Callbacks LoginPre uses to report a finished login or a verification-code response.
 */
package com.ralsaza.video.ui.login;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.CheckCodeBean;

public interface LoginView extends BaseUiInterface {

    void loginOk();

    void getCheckOk(CheckCodeBean bean);

}
