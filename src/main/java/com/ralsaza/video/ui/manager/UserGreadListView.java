/*
 * Callbacks through which UserGradePre hands successful, non-null list results to a screen on the
 * main thread.
 */
package com.ralsaza.video.ui.manager;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.UserGradeItemBean;
import com.ralsaza.video.model.UserRankBean;

import java.util.List;

public interface UserGreadListView extends BaseUiInterface {
    void getUserGradeListOk(List<UserGradeItemBean> list);
    void getUserRankListOk(List<UserRankBean> list);

}
