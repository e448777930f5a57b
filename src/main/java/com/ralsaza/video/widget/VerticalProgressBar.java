/*
 * Paints the whole padded area as a faint track, then covers the top part of it in the progress
 * colour, in proportion to the stored percentage. setProgress only stores the clamped value and
 * asks for a redraw.
 */
package com.ralsaza.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralsaza.video.R;

/**
 * Vertical progress bar filled from the top: setProgress takes a percentage, 0 to 100. It runs
 * along the side of a short video turned to landscape, where the video's bottom edge lies.
 */
public class VerticalProgressBar extends View {

    private static final float MAX = 100f;

    private final Paint mTrackPaint = new Paint();
    private final Paint mProgressPaint = new Paint();
    private float mProgress;

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#33999999"));
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.color_base));
    }

    public void setProgress(float progress) {
        // NaN would pass through min and max unchanged, so it becomes 0 first; every other value
        // is clamped to 0..100.
        if (Float.isNaN(progress)) {
            progress = 0;
        }
        mProgress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, mTrackPaint);
        // The fill height is the inner height times progress/100, so 40 on an inner height of 200
        // px fills 80 px from the top.
        canvas.drawRect(left, top, right, top + (bottom - top) * mProgress / MAX, mProgressPaint);
    }
}
