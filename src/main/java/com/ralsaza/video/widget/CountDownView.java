package com.ralsaza.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralsaza.video.R;

/**
 * Round countdown of whole seconds: a ring that empties as time passes, with the seconds left in
 * the middle. It reports countDownFinished when the time runs out, or at once when stopCountDown
 * ends it early (the user answered). stop() ends it without a report, e.g. when the dialog closes.
 */
public class CountDownView extends View {

    private static final long SECOND_MS = 1000;

    /** Told once when a started countdown ends, by running out or by stopCountDown. */
    public interface OnCountDownFinishListener {
        void countDownFinished();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mCountdownTime;
    private int mRemaining;
    private boolean mRunning;
    private OnCountDownFinishListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRemaining--;
            invalidate();
            if (mRemaining <= 0) {
                finish(true);
            } else {
                mHandler.postDelayed(this, SECOND_MS);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.color_base));
    }

    /** Length of the countdown in seconds; shown until it starts. */
    public void setCountdownTime(int seconds) {
        mCountdownTime = seconds;
        mRemaining = seconds;
        invalidate();
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        mListener = listener;
    }

    /** Starts counting down from the set time. */
    public void startCountDown() {
        mHandler.removeCallbacks(mTick);
        mRemaining = mCountdownTime;
        mRunning = true;
        invalidate();
        if (mRemaining <= 0) {
            // Nothing to count: finish after the caller has set up its views.
            mHandler.post(mTick);
        } else {
            mHandler.postDelayed(mTick, SECOND_MS);
        }
    }

    /** Ends a running countdown early and reports it finished. */
    public void stopCountDown() {
        if (mRunning) {
            finish(true);
        }
    }

    /** Ends a running countdown without reporting. */
    public void stop() {
        finish(false);
    }

    private void finish(boolean report) {
        boolean wasRunning = mRunning;
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        if (report && wasRunning && mListener != null) {
            mListener.countDownFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        finish(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - stroke;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawOval(mOval, mRingPaint);
        if (mCountdownTime > 0) {
            mRingPaint.setColor(mTextPaint.getColor());
            canvas.drawArc(mOval, -90, 360f * Math.max(0, mRemaining) / mCountdownTime, false, mRingPaint);
        }
        mTextPaint.setTextSize(size * 0.4f);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        canvas.drawText(String.valueOf(Math.max(0, mRemaining)), cx, cy - (metrics.ascent + metrics.descent) / 2, mTextPaint);
    }
}
