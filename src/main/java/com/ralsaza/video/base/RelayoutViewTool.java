/*
 * Walks a view tree depth first and multiplies each text size, fixed width and height, margin and
 * padding by one factor, changing the views in place.
 */
package com.ralsaza.video.base;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales a view tree laid out for the design width to the screen: sizes, margins, paddings and
 * text sizes are multiplied by the scale.
 */
public class RelayoutViewTool {

    /**
     * Running it twice on the same tree applies the scale twice.
     */
    public static void relayoutViewWithScale(View view, float scale) {
        // A scale of exactly 1 changes nothing, so the whole walk is skipped.
        if (view == null || scale == 1f) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep
            // their meaning; e.g. 100 px at scale 1.5 becomes 150.
            if (lp.width > 0) {
                lp.width = (int) (lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = (int) (lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // The int casts truncate: a 3 px margin at scale 0.9 becomes 2, not 2.7.
                mlp.leftMargin = (int) (mlp.leftMargin * scale);
                mlp.topMargin = (int) (mlp.topMargin * scale);
                mlp.rightMargin = (int) (mlp.rightMargin * scale);
                mlp.bottomMargin = (int) (mlp.bottomMargin * scale);
            }
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                relayoutViewWithScale(group.getChildAt(i), scale);
            }
        }
    }
}
