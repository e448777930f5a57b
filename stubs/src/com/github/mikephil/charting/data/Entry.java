package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's Entry (not the real library): one value of a data set.
 */
public class Entry {
    private final float mY;

    public Entry(float y) {
        mY = y;
    }

    public float getY() {
        return mY;
    }
}
