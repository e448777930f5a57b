/*
 * Callbacks from RecordCalendarPre; both lists arrive non-null, since the presenter substitutes
 * empty lists.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseUiInterface;

import java.util.List;

/**
 * 记录日历
 */
public interface RecordCalendarView extends BaseUiInterface {

    void getMonthDayMarkOk(List<DayMarkBean> data);

    void getDayInfo(List<RecordListBean> data);
}
