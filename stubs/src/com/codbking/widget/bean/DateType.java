package com.codbking.widget.bean;

/**
 * Stand-in for codbking's date picker DateType (not the real library): which parts of a moment
 * the dialog lets the user pick.
 */
public enum DateType {
    /** Year, month, day, hour and minute. */
    TYPE_ALL(true, true);

    private final boolean mPicksDate;
    private final boolean mPicksTime;

    DateType(boolean picksDate, boolean picksTime) {
        mPicksDate = picksDate;
        mPicksTime = picksTime;
    }

    public boolean picksDate() {
        return mPicksDate;
    }

    public boolean picksTime() {
        return mPicksTime;
    }
}
