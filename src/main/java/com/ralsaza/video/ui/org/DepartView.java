/*
 * Receives the company info after DepartPre has stored it; the argument may be null.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.AllCompanyInfo;

public interface DepartView extends BaseUiInterface {

    public void getAllCompanyInfo(AllCompanyInfo data);
}
