/*
 * Callbacks a draft-exam screen implements to receive the exam list and the position of a
 * confirmed deletion from DraftPre.
 */
package com.ralsaza.video.ui.manager.exam;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.MangerTypeBean;

import java.util.List;

public interface DraftView extends BaseUiInterface {

  public void getExamineListOk(List<MangerTypeBean> examine_list);

  void deleteExmaineOk(int mPosition);
}
