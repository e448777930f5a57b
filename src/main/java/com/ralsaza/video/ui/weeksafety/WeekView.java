/*
 * Screen contract that receives each non-null WeekBean page the week-safety presenter loads.
 */
package com.ralsaza.video.ui.weeksafety;

import com.ralsaza.video.base.BaseUiInterface;

public interface WeekView extends BaseUiInterface{
    void  getWeekSafeList(WeekBean weekBean);
}
