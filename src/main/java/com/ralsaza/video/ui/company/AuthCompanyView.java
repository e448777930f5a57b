/*
 * Callbacks AuthCompanyPre uses to deliver the industry list and the outcome of a certification
 * request.
 */
package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseUiInterface;

import java.util.List;

public interface AuthCompanyView extends BaseUiInterface {
    void getIndustryListOk(List<IndustryBean> response);

    void authCompanyOk();

    void authCompanyFai();
}
