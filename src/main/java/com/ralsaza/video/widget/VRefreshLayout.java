/*
 * Keeps the header and the first other child stacked vertically and moves both by one shared
 * offset, mOffset, measured from the top padding. Every touch passes through trackGesture in both
 * onInterceptTouchEvent and onTouchEvent, and trackGesture decides whether a pull has begun.
 * onTouchEvent then turns finger travel into an offset. On release it either settles the header at
 * its full height and calls onRefresh, or slides the header back to zero. setOffset shifts the
 * views that are already laid out, and onLayout places them at the same mOffset, so a new layout
 * and a drag or animation put them in the same place.
 */
package com.ralsaza.video.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one scrolling view. Pulling down while the content is at its
 * top reveals a header; letting go once the header is fully out starts a refresh (onRefresh), which
 * lasts until refreshComplete. Pulling up while the content is at its end asks for more
 * (onLoading), once a gesture. setEnabled(false) switches both off.
 */
public class VRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    /** Finger travel per pixel the content moves. */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length of each settle slide run by animateOffsetTo, in milliseconds.
     */
    private static final long ANIM_MS = 200;

    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final CircularProgress mHeaderProgress;
    private final int mTouchSlop;
    private View mContent;
    private OnRefreshListener mListener;

    /**
     * Distance in pixels from the top padding to the header's bottom edge and the content's top
     * edge. At 0 the header sits entirely above the content; at the header's measured height it is
     * fully shown.
     */
    private int mOffset;
    private boolean mRefreshing;
    private boolean mDragging;
    /**
     * Set once onLoading has fired, so a long upward pull asks only once; ACTION_DOWN clears it.
     */
    private boolean mLoadingAsked;
    private float mDownY;
    /**
     * Finger position that maps to offset 0 while dragging. It lies one touch slop below the down
     * point, so the header does not jump by the slop when the drag starts.
     */
    private float mDragStartY;
    private ValueAnimator mAnimator;

    public VRefreshLayout(Context context) {
        this(context, null);
    }

    public VRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Finger travel shorter than this many pixels counts as no pull in either direction.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        int padding = dp(16);
        mHeader.setPadding(0, padding, 0, padding);
        mHeaderProgress = new CircularProgress(context);
        mHeaderProgress.setVisibility(GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(8);
        mHeader.addView(mHeaderProgress, progressParams);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(Color.parseColor("#999999"));
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeader.addView(mHeaderText);
        // content() takes the first child that is not this header, so the header itself is never
        // treated as the content.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the idle label at once; until the header is measured, the ready label cannot show.
        showHeaderState();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a refresh: the header slides back out of sight. */
    public void refreshComplete() {
        // The flag is cleared before the label and the slide, so the label leaves the refreshing
        // text and a new pull can start a drag again.
        mRefreshing = false;
        showHeaderState();
        animateOffsetTo(0);
    }

    boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Caches the first child other than the header and keeps it even if the children change later;
     * returns null while no such child exists.
     */
    private View content() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeader) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Padding is taken off, and the result is clamped at zero so a spec smaller than the
        // padding gives no negative size.
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        // The header gets its natural height at the full inner width, and the content fills the
        // inner box exactly, so the header never shrinks the content.
        mHeader.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The header's bottom rests on the content's top: with a header 100 px high and mOffset
        // 40, the header spans top-60 to top+40 and the content starts at top+40.
        mHeader.layout(left, top + mOffset - mHeader.getMeasuredHeight(),
                left + mHeader.getMeasuredWidth(), top + mOffset);
        View content = content();
        if (content != null) {
            content.layout(left, top + mOffset, left + content.getMeasuredWidth(),
                    top + mOffset + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // When disabled or without content, the layout neither intercepts nor consumes touches, so
        // the children get every event.
        if (!isEnabled() || content == null) {
            return false;
        }
        trackGesture(ev, content);
        // The gesture is taken from the content only once trackGesture has started a pull-down
        // drag.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || content == null) {
            return false;
        }
        trackGesture(ev, content);
        int action = ev.getActionMasked();
        if (mDragging && action == MotionEvent.ACTION_MOVE) {
            // Half the finger travel since mDragStartY, never below 0: a finger 120 px below the
            // start gives offset 60, and a finger above the start holds offset 0.
            setOffset((int) Math.max(0, (ev.getY() - mDragStartY) * DRAG_RATE));
            showHeaderState();
        } else if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mDragging = false;
            if (mOffset >= mHeader.getMeasuredHeight() && !mRefreshing) {
                mRefreshing = true;
                showHeaderState();
                animateOffsetTo(mHeader.getMeasuredHeight());
                if (mListener != null) {
                    mListener.onRefresh();
                }
            } else {
                // Not pulled far enough: the header slides back out of sight, or back to its full
                // height if a refresh is still running.
                animateOffsetTo(mRefreshing ? mHeader.getMeasuredHeight() : 0);
            }
        }
        // Every event is consumed while enabled, so the rest of the gesture keeps arriving here.
        return true;
    }

    /** Sees where a gesture goes: a pull down at the top starts a drag, a pull up at the end asks for more. */
    private void trackGesture(MotionEvent ev, View content) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                mLoadingAsked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull down begins only beyond the slop, only when the content cannot scroll
                // further up, and never during a refresh.
                if (!mDragging && !mRefreshing && dy > mTouchSlop && !content.canScrollVertically(-1)) {
                    mDragging = true;
                    mDragStartY = mDownY + mTouchSlop;
                    // Cancelling a running settle slide keeps it from moving mOffset against the
                    // finger.
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                } else if (!mDragging && !mRefreshing && !mLoadingAsked && dy < -mTouchSlop
                        && !content.canScrollVertically(1)) {
                    // A pull up beyond the slop at the content's end asks for more. It needs no
                    // offset change and does not fire while a drag or a refresh is under way.
                    mLoadingAsked = true;
                    if (mListener != null) {
                        mListener.onLoading();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setOffset(int offset) {
        // Both views move by the difference without a new layout pass; a zero difference skips the
        // move and the redraw.
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        mHeader.offsetTopAndBottom(delta);
        View content = content();
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateOffsetTo(int target) {
        // Any running slide is cancelled first, so two animators never drive mOffset at once; if
        // mOffset already equals the target, nothing starts.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIM_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void showHeaderState() {
        if (mRefreshing) {
            mHeaderProgress.setVisibility(VISIBLE);
            mHeaderText.setText("正在刷新...");
        } else {
            mHeaderProgress.setVisibility(GONE);
            // The ready label needs the pull to reach the full header height; the height check
            // keeps it hidden while the header is still unmeasured at zero height.
            mHeaderText.setText(mOffset >= mHeader.getMeasuredHeight() && mHeader.getMeasuredHeight() > 0
                    ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running slide so its update listener does not move views after detach.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
