package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

/**
 * Stand-in for SuperCalendar's OnSelectDateListener (not the real library). A tap on a day
 * reports onSelectDate; when the day belongs to the previous or next month (the greyed days at
 * the grid's edges) onSelectOtherMonth follows with -1 or 1 so the listener can page there.
 */
public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
