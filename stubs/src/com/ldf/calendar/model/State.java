package com.ldf.calendar.model;

/**
 * Stand-in for SuperCalendar's day State (not the real library): how a day cell relates to the
 * month its page shows.
 */
public enum State {
    /** A day of the page's month. */
    CURRENT_MONTH,
    /** The selected day of the page's month. */
    SELECT,
    /** A leading day from the month before. */
    PAST_MONTH,
    /** A trailing day from the month after. */
    NEXT_MONTH
}
