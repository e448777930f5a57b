package com.ldf.calendar.component;

/**
 * Stand-in for SuperCalendar's CalendarAttr (not the real library): the calendar's layout options.
 */
public class CalendarAttr {

    /** How much a page shows: a whole month. */
    public enum CalendarType { MONTH }

    /** Which weekday fills the first column. */
    public enum WeekArrayType { Monday }
}
