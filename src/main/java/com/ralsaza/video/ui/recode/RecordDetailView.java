/*
 * Callback from RecordDetailPre; the bean passed in may be null.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseUiInterface;

/**
 * 记录详情
 */
public interface RecordDetailView extends BaseUiInterface {

    void getRecordDetailOk(RecordDetailBean recordDetailBean);
}
