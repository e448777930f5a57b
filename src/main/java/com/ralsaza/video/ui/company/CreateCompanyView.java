/*
 * Callbacks CreateCompanyPre uses to hand industry data and company creation results to its
 * screen.
 */
package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseUiInterface;

import java.util.List;

public interface CreateCompanyView extends BaseUiInterface {

    void getIndustryListOk(List<IndustryBean> list);

    void createCompanyOk(CreateCompanyResult result);

    void createCompanyFai();
}
