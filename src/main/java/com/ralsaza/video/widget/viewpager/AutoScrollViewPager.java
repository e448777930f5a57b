/*
 * A single Runnable that reposts itself on the main looper does the paging: each run turns one
 * page and posts itself again, and clearing mAutoScroll ends the chain at its next run.
 * startAutoScroll and the touch handling remove any pending post before adding a new one, so at
 * most one turn is queued.
 */
package com.ralsaza.video.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that turns to the next page every few seconds once startAutoScroll is called, and
 * from the last page back to the first. It waits while a finger is on it and goes on afterwards;
 * stopAutoScroll ends it.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScroll;

    private final Runnable mScrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!mAutoScroll) {
                return;
            }
            // With no adapter or only one page nothing moves, but the timer keeps running, so
            // paging begins once more pages arrive.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Past the last page it jumps to page 0 without animation, so three pages turn 0,
                // 1, 2, 0.
                if (next >= adapter.getCount()) {
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        mHandler.removeCallbacks(mScrollNext);
        mHandler.postDelayed(mScrollNext, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollNext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoScroll) {
            int action = ev.getActionMasked();
            // A finger down drops the pending turn; a lift or a cancel queues a fresh full
            // interval.
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mScrollNext);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mScrollNext);
                mHandler.postDelayed(mScrollNext, INTERVAL_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
