package com.codbking.widget;

import java.util.Date;

/**
 * Stand-in for codbking's date picker OnSureLisener (not the real library; the spelling is the
 * callers'): receives the picked moment when the user confirms.
 */
public interface OnSureLisener {

    void onSure(Date date);
}
