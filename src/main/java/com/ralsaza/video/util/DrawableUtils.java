/*
 * Builds GradientDrawable backgrounds in code: rounded rectangles, ovals, a dashed line and a
 * two-color gradient. Each call constructs a new drawable from its arguments, with colors as
 * packed ARGB ints and radii, strokes and sizes in pixels.
 */
package com.ralsaza.video.util;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

public class DrawableUtils {
    /**
     * One radius is applied to all four corners; 0 gives square corners.
     */
    public static GradientDrawable createShape(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        return shape;
    }

    /**
     * radius holds eight values, an x and y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left; null clears per-corner radii.
     */
    public static GradientDrawable createShape(@ColorInt int color, @Nullable float[] radius, int strokeWidth, @ColorInt int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(radius);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setColor(color);
        return shape;
    }

    /**
     * Same as the array overload, but one radius applies to all four corners.
     */
    public static GradientDrawable createShape(@ColorInt int color, @Nullable float radius, int strokeWidth, @ColorInt int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setColor(color);
        return shape;
    }

    public static GradientDrawable createOval(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }

    /**
     * Arguments are fill color, stroke color, then stroke width, unlike the rectangle overloads,
     * where width comes before color.
     */
    public static GradientDrawable createOval(int color, int stroke_color, int stroke_with) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        shape.setStroke(stroke_with, stroke_color);
        shape.setColor(color);
        return shape;
    }

    /**
     * A LINE shape draws a horizontal stroke centred vertically; width 0 leaves the horizontal
     * extent to the view, height sets the intrinsic height, and dashWidth 0 gives a solid line.
     */
    public static GradientDrawable createDottedLine(int stroke_width, int stroke_color, int dashWidth, int dashGap, int height) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.LINE);
        shape.setStroke(stroke_width, stroke_color, dashWidth, dashGap);
        shape.setSize(0, height);
        return shape;
    }

    /**
     * No shape is set, so the default rectangle is filled with a linear gradient from start_color
     * to end_color along the given orientation, for example TOP_BOTTOM.
     */
    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation, int start_color, int end_color) {
        int[] colors = new int[2];
        colors[0] = start_color;
        colors[1] = end_color;
        GradientDrawable shape = new GradientDrawable(orientation, colors);
        return shape;
    }
}
