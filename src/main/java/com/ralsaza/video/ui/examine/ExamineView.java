/*
 * Callbacks for exam screens: a loaded exam list, one exam's detail, or failure loading that
 * detail.
 */
package com.ralsaza.video.ui.examine;

import com.ralsaza.video.base.BaseUiInterface;

import java.util.List;

public interface ExamineView extends BaseUiInterface {
    void getExamineListOk(List<ExamineListBean> data);

    void getExamineDetail(ExamineBean data);

    void getExamineDetailFail();

}
