package com.ldf.calendar.model;

import java.util.Calendar;

/**
 * Stand-in for SuperCalendar's CalendarDate (not the real library): a day as year, month (1-12)
 * and day of month. toString gives "yyyy-M-d" without zero padding, e.g. "2018-5-3", the key form
 * of the calendar's mark data.
 */
public class CalendarDate {
    private final int mYear;
    private final int mMonth;
    private final int mDay;

    /** Today. */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    private CalendarDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    /** The first day of the month that lies the given number of months away. */
    public CalendarDate modifyMonth(int offset) {
        Calendar calendar = toCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        return new CalendarDate(calendar);
    }

    /** The day that lies the given number of days away. */
    public CalendarDate modifyDay(int offset) {
        Calendar calendar = toCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new CalendarDate(calendar);
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && mYear == other.mYear && mMonth == other.mMonth;
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, mDay);
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return mYear == other.mYear && mMonth == other.mMonth && mDay == other.mDay;
    }

    @Override
    public int hashCode() {
        return (mYear * 13 + mMonth) * 32 + mDay;
    }

    @Override
    public String toString() {
        return mYear + "-" + mMonth + "-" + mDay;
    }
}
