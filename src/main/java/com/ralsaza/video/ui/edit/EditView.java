/*
 * Callbacks for the results of profile edits. EditUserInfoActivity implements this interface but
 * gives a body only to editInfoOk, which branches on the int type code.
 */
package com.ralsaza.video.ui.edit;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.UserInfoBean;
import com.ralsaza.video.model.UserInfoEdit;

public interface EditView extends BaseUiInterface {
    void editInfoOk(int type);

    void getUserInfoOk(UserInfoBean bean);

    void editAvator();

    void getComanyUserInfo(UserInfoEdit editInfo);

    void settingAdmin();

    void settingAdminFail();

    void deletePersonOk();

    void deletePersonFail();
}
