/*
 * Callback that receives a keyword search's team list.
 */
package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseUiInterface;

import java.util.List;

public interface JoinCompanyView extends BaseUiInterface {
    void getCompanyList(List<CompanyListBean> data);
}
