/*
 * Callbacks through which batch presenters report whether a delete or a move worked.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseUiInterface;

public interface BatchView extends BaseUiInterface{

    public void deletePersonOk();
    public void deletePersonFail();
    public void movePersonOk();
    public void movePersonFail();

}
