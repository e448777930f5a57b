package com.ralsaza.video.ui.player;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The player screen's pager: the short-video list and the album page, switched by a sideways
 * swipe or by PlayerActivity.goToAblumFragment / goToShortVideoFragment.
 */
public class ScrollEnableViewPager extends ViewPager {

    public ScrollEnableViewPager(Context context) {
        super(context);
    }

    public ScrollEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
