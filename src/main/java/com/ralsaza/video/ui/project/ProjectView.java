/*
 * Callbacks through which the project presenter hands category lists and video pages to a screen.
 */
package com.ralsaza.video.ui.project;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.ProjectBean;

import java.util.List;

public interface ProjectView extends BaseUiInterface {
    void getProjectDetailOk(List<ProjectBean> list);

    void getProjectVideoOk(List<ProjectVideoBean> list);

}
