/*
 * Callbacks through which MovePersonPre reports a batch move's success or failure.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseUiInterface;

public interface MovePersonView extends BaseUiInterface {

    void movePersonOk();

    void movePersonFail();
}
