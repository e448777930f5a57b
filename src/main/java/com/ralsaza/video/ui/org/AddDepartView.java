/*
 * Callbacks the add-department presenter uses to report whether creation succeeded.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseUiInterface;

public interface AddDepartView extends BaseUiInterface {
    void AddDepartOk();

    void AddDepartFail();
}
