/*
 * Callbacks the subject screens implement so SubjectPre can deliver subject lists, subject detail
 * and paged new-video lists; each activity leaves the callbacks it does not use empty.
 */
package com.ralsaza.video.ui.subject;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.NewVideoBean;
import com.ralsaza.video.model.SubjectDetailBean;
import com.ralsaza.video.model.SubjectListBean;

import java.util.List;

public interface SubjectView extends BaseUiInterface {
    /**
     * 专题列表
     *
     * @param bean
     */
    void getSubjectListOk(List<SubjectListBean> bean);

    /**
     * 获得专题详情
     *
     * @param bean
     */
    void getSubjectDetailOk(SubjectDetailBean bean);

    /**
     * 获得最新视频
     *
     * @param bean
     */
    void getNewVideoList(List<NewVideoBean> bean);
}
