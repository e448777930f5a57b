/*
 * One internal click listener flips the state, plays the spring and starts the burst, then hands
 * the click to the listener stored by setOnClickListener. That method is overridden, so a screen's
 * listener is added after the internal one instead of replacing it. onDraw builds the heart from
 * four cubic curves inside the padded box and fills it with the checked or normal colour.
 */
package com.ralsaza.video.widget.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.ralsaza.video.R;

/**
 * A heart that can be checked (collected) or not. A tap flips it, springs it and, when it becomes
 * checked, throws an RxShineView burst over the activity given to init; then the click listener
 * set by the screen runs. setChecked shows a state without animation.
 */
public class RxShineButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private final int mCheckedColor;
    private final int mNormalColor = Color.parseColor("#E5E5E5");
    private boolean mChecked;
    private Activity mActivity;
    private OnClickListener mClickListener;

    public RxShineButton(Context context) {
        this(context, null);
    }

    public RxShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCheckedColor = ContextCompat.getColor(context, R.color.color_base);
        setClickable(true);
        // Registered through super, because this class's own setOnClickListener only stores the
        // outer listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips first, so the burst check below and the outer listener both see
                // the new state.
                setChecked(!mChecked);
                // Cancels a spring still running from a quick earlier tap, then starts again from
                // 70% scale and overshoots slightly past full size before settling.
                animate().cancel();
                setScaleX(0.7f);
                setScaleY(0.7f);
                animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
                // The burst plays only when the heart becomes checked, and only once init has
                // supplied an activity.
                if (mChecked && mActivity != null) {
                    new RxShineView(getContext(), mCheckedColor).showAround(mActivity, RxShineButton.this);
                }
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    /** The activity whose window shows the burst. */
    public void init(Activity activity) {
        mActivity = activity;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    /** Runs after the button has flipped its state. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Size of the padded box; if nothing is left to draw in, drawing stops.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        mHeart.reset();
        // The path starts at the top notch, 30% of the way down the middle. It sweeps out to the
        // left lobe and down to the point at the bottom centre, then mirrors on the right back up
        // to the notch.
        mHeart.moveTo(left + w / 2, top + h * 0.3f);
        mHeart.cubicTo(left + w * 0.5f, top, left, top, left, top + h * 0.35f);
        mHeart.cubicTo(left, top + h * 0.6f, left + w * 0.3f, top + h * 0.75f, left + w / 2, top + h);
        mHeart.cubicTo(left + w * 0.7f, top + h * 0.75f, left + w, top + h * 0.6f, left + w, top + h * 0.35f);
        mHeart.cubicTo(left + w, top, left + w * 0.5f, top, left + w / 2, top + h * 0.3f);
        mHeart.close();
        mPaint.setColor(mChecked ? mCheckedColor : mNormalColor);
        canvas.drawPath(mHeart, mPaint);
    }
}
