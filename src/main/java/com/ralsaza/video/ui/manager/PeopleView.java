/*
 * Callbacks that PeoplePre invokes on the main thread after a staff list loads or participants are
 * saved.
 */
package com.ralsaza.video.ui.manager;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.CompanyDepartBean;

import java.util.List;

public interface PeopleView extends BaseUiInterface {

    void getCompanyUsersOk(List<CompanyDepartBean> list);

    void setParamsOk();
}
