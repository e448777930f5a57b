package com.codbking.widget;

import java.util.Date;

/**
 * Stand-in for codbking's date picker OnChangeLisener (not the real library; the spelling is the
 * callers'): told each time the picked moment changes, before the user confirms.
 */
public interface OnChangeLisener {

    void onChanged(Date date);
}
