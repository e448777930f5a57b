/*
 * setProgress clamps a fraction and redraws; onDraw paints a translucent grey track over the
 * padded area, then a base-colour bar of the same height over its left part, both with ends
 * rounded to half the height.
 */
package com.ralsaza.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralsaza.video.R;

/**
 * Horizontal progress bar filled from the left: setProgress takes a fraction, 0 to 1 (0.45 fills
 * 45 percent). Used for the playing video's progress and for completion rates.
 */
public class LoadingCustomView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public LoadingCustomView(Context context) {
        this(context, null);
    }

    public LoadingCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#33999999"));
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.color_base));
    }

    public void setProgress(float progress) {
        // Math.min and Math.max pass NaN straight through, so it is turned into 0 before clamping.
        if (Float.isNaN(progress)) {
            progress = 0;
        }
        // Out-of-range values stick at the ends: 1.3 draws a full bar, and -0.2 draws only the
        // track.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A radius of half the height gives the ends a semicircular shape.
        float corner = (bottom - top) / 2f;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, corner, corner, mTrackPaint);
        if (mProgress > 0) {
            // The bar's right edge moves in proportion, e.g. a padded width of 200 at 0.45 ends 90
            // pixels from the left.
            mRect.set(left, top, left + (right - left) * mProgress, bottom);
            canvas.drawRoundRect(mRect, corner, corner, mProgressPaint);
        }
    }
}
