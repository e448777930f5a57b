/*
 * Callback through which SelectCatePre delivers the category list, which may be null.
 */
package com.ralsaza.video.ui.manager;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.ProjectBean;

import java.util.List;

public interface SelectCateView extends BaseUiInterface {

    void getSelectCateOk(List<ProjectBean> projectBeen);
}
