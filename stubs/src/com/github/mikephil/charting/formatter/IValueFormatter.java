package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart 3.0.x's IValueFormatter (not the real library): turns a drawn value
 * into its text.
 */
public interface IValueFormatter {

    String getFormattedValue(float value);
}
