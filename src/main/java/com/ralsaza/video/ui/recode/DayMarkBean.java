package com.ralsaza.video.ui.recode;

/**
 * One day of a month that has records, written "yyyy-M-d" without zero padding.
 */
public class DayMarkBean {
    private String day;

    public String getDay() {
        return day;
    }
}
