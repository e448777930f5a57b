/*
 * Callbacks MainPre invokes on the main thread after a category request returns non-null data.
 */
package com.ralsaza.video.ui.main;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.ClassIconBean;

import java.util.List;

public interface MainView extends BaseUiInterface {

    void getClassInfoOk(List<ClassIconBean> result);

    void getDetailInfoOk();

}
