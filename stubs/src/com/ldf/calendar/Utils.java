package com.ldf.calendar;

import android.content.Context;

/**
 * Stand-in for SuperCalendar's Utils (com.ldf.calendar), not the real library.
 */
public final class Utils {

    private Utils() {
    }

    /** Converts dp to pixels for the screen's density, rounded to the nearest pixel. */
    public static int dpi2px(Context context, int dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
