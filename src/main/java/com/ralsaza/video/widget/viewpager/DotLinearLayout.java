package com.ralsaza.video.widget.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsaza.video.base.MyApplication;

/**
 * Row of page dots under a banner: one dot a page, the current page's dot drawn with the selected
 * drawable, the others with the normal one. bindViewPager makes the dots follow the pager.
 */
public class DotLinearLayout extends LinearLayout {

    private Drawable mSelected;
    private Drawable mNormal;
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public DotLinearLayout(Context context) {
        this(context, null);
    }

    public DotLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the dots with count new ones.
     *
     * @param size   width and height of a dot (a size in px or ViewGroup.LayoutParams.WRAP_CONTENT)
     * @param margin space between two dots, in design px
     */
    public void addDots(Drawable selected, Drawable normal, int size, int margin, int count) {
        mSelected = selected;
        mNormal = normal;
        removeAllViews();
        int gap = (int) (margin * MyApplication.mScreenWidthScale);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(dot, params);
        }
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    /** Follows the pager's page from now on, in place of a pager bound before. */
    public void bindViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageListener);
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            Drawable drawable = i == position % count ? mSelected : mNormal;
            ((ImageView) getChildAt(i)).setImageDrawable(copy(drawable));
        }
    }

    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }
}
