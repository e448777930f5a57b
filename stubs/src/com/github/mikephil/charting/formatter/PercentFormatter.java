package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart 3.0.x's PercentFormatter (not the real library): writes a value that
 * is already a percentage with one decimal place and a percent sign, e.g. 75 becomes "75.0 %".
 */
public class PercentFormatter implements IValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
