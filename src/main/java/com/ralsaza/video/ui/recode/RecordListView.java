/*
 * Receives each page of records from RecordListPre; the list is never null.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseUiInterface;

import java.util.List;

/**
 * 记录列表
 */
public interface RecordListView extends BaseUiInterface {

    void getRecordListOk(List<RecordListBean> data);
}
