package com.ldf.calendar.model;

/**
 * Stand-in for SuperCalendar's Day (not the real library): one cell of a month grid, as handed to
 * a DayView to draw.
 */
public class Day {
    private final CalendarDate mDate;
    private final State mState;
    private final String mMark;

    public Day(CalendarDate date, State state, String mark) {
        mDate = date;
        mState = state;
        mMark = mark;
    }

    public CalendarDate getDate() {
        return mDate;
    }

    public State getState() {
        return mState;
    }

    /** The value setMarkData gave this day's "yyyy-M-d" key, or null when it has no mark. */
    public String getMark() {
        return mMark;
    }

    public boolean isToday() {
        return mDate.equals(new CalendarDate());
    }
}
