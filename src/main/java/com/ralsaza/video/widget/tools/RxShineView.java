package com.ralsaza.video.widget.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * The burst around an RxShineButton when it becomes checked: a ring of dots that flies outward
 * from the button and fades. It lies over the whole window so the dots can leave the button's
 * bounds, and removes itself when the animation ends.
 */
public class RxShineView extends View {

    private static final int SHINE_COUNT = 7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RxShineAnimator mAnimator = new RxShineAnimator();
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    /** Runs from 1 to the animator's maximum. */
    private float mValue = 1f;

    public RxShineView(Context context, int color) {
        super(context);
        mPaint.setColor(color);
    }

    /** Shows the burst around the given view in the activity's window. */
    public void showAround(Activity activity, View button) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] buttonPos = new int[2];
        int[] decorPos = new int[2];
        button.getLocationInWindow(buttonPos);
        decor.getLocationInWindow(decorPos);
        mCenterX = buttonPos[0] - decorPos[0] + button.getWidth() / 2f;
        mCenterY = buttonPos[1] - decorPos[1] + button.getHeight() / 2f;
        mRadius = Math.min(button.getWidth(), button.getHeight()) / 2f;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(RxShineView.this);
                }
            }
        });
        mAnimator.startAnim(this, (int) mCenterX, (int) mCenterY);
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius <= 0) {
            return;
        }
        mAnimator.setCanvas(canvas);
        // Share of the flight done: 0 at the start value 1, 1 at the end value 1.5.
        float done = Math.max(0f, Math.min(1f, (mValue - 1f) / 0.5f));
        float distance = mRadius * (1f + mValue) * 0.8f;
        float dotRadius = mRadius / 5f * (1f - done);
        if (dotRadius <= 0) {
            return;
        }
        mPaint.setAlpha((int) (255 * (1f - done)));
        for (int i = 0; i < SHINE_COUNT; i++) {
            double angle = Math.toRadians(360.0 * i / SHINE_COUNT - 90);
            canvas.drawCircle(mCenterX + (float) (distance * Math.cos(angle)),
                    mCenterY + (float) (distance * Math.sin(angle)), dotRadius, mPaint);
        }
    }
}
