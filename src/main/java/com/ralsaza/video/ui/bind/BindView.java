/*
 * Callbacks BindPre uses to hand back a found company and a finished binding.
 */
package com.ralsaza.video.ui.bind;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.CompanyBean;

public interface BindView extends BaseUiInterface {
    void getCompanyOk(CompanyBean response);

    void bindCompanyOk();
}
