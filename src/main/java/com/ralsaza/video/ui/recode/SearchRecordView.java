/*
 * Receives search results from SearchRecordPre; the list is never null.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseUiInterface;

import java.util.List;

/**
 * 搜索记录
 */
public interface SearchRecordView extends BaseUiInterface {

    void searchRecordOk(List<RecordListBean> data);
}
