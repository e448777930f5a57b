package com.ralsaza.video.ui.weeksafety;

import com.ralsaza.video.base.BaseUiInterface;

/**
 * View contract for WeekPlayActivity. getWeekDetailOk is only called with non-null data.
 */
public interface WeekPlayView extends BaseUiInterface {

    public void getWeekDetailOk(WeekDetailBean value);
}
