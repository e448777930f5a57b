/*
 * Both methods scale by the display metrics and round by adding 0.5 before truncating, e.g. 10 dp
 * at density 2.75 gives 28 px.
 */
package com.ralsaza.video.util;

import android.content.Context;

/**
 * dp/px/sp conversions with the screen's density.
 */
public class PixelUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
