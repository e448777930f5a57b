/*
 * Callback told the submitted event status once a record is created.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseUiInterface;

public interface AddRecordView extends BaseUiInterface {
    void createRecordOk(String event_status);
}
