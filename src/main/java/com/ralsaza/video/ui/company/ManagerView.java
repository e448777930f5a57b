/*
 * Callbacks for ManagerPresenter: company info loaded, and share data ready for the given share
 * type.
 */
package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.CompanyInfo;
import com.ralsaza.video.model.ShareBean;

public interface ManagerView  extends BaseUiInterface {
    void getCompanyInfo(CompanyInfo info);
    void shareFriendOk(ShareBean bean, int shareType);
}
