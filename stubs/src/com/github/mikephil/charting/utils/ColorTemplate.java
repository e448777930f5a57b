package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart 3.0.x's ColorTemplate (not the real library): named colour sets to
 * colour slices with. The colours are this stand-in's own choice; each set holds five colours
 * that are easy to tell apart.
 */
public class ColorTemplate {

    /** Soft tones. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(250, 200, 150), Color.rgb(150, 220, 160), Color.rgb(240, 240, 140),
            Color.rgb(140, 200, 240), Color.rgb(250, 150, 150)
    };

    /** Bright tones. */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 60, 90), Color.rgb(250, 160, 30), Color.rgb(250, 220, 40),
            Color.rgb(40, 170, 120), Color.rgb(50, 120, 220)
    };

    /** Strong tones. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 60), Color.rgb(240, 120, 10), Color.rgb(200, 190, 30),
            Color.rgb(90, 160, 40), Color.rgb(30, 110, 150)
    };

    /** Pale tones. */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(210, 250, 250), Color.rgb(160, 220, 230), Color.rgb(120, 180, 200),
            Color.rgb(100, 150, 170), Color.rgb(60, 110, 130)
    };

    /** Pastel tones. */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(60, 90, 150), Color.rgb(180, 80, 80), Color.rgb(130, 170, 70),
            Color.rgb(160, 120, 200), Color.rgb(80, 170, 200)
    };

    /** Android's holo blue, #33B5E5. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
