/*
 * A small indeterminate platform ProgressBar whose spinner drawable is tinted with color_base once
 * it is built.
 */
package com.ralsaza.video.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralsaza.video.R;

/**
 * Small round spinner in the app's base colour, shown while a list loads more rows.
 */
public class CircularProgress extends ProgressBar {

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        // Both constructors arrive here, and the small style is passed as the default style
        // attribute, so attributes given in XML still apply.
        super(context, attrs, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
        Drawable spinner = getIndeterminateDrawable();
        if (spinner != null) {
            // mutate keeps the tint on this bar's own drawable rather than on others that share
            // it; SRC_IN keeps the spinner's shape and takes the colour.
            spinner.mutate().setColorFilter(ContextCompat.getColor(context, R.color.color_base), PorterDuff.Mode.SRC_IN);
        }
    }
}
