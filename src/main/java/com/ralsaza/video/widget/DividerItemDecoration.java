/*
 * getItemOffsets reserves the same scaled insets around every child, and onDraw, which runs
 * beneath the items, fills those insets with the paint, so the space each item gives up shows as a
 * coloured frame.
 */
package com.ralsaza.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsaza.video.base.MyApplication;

/**
 * Puts a gap of the given left, top, right and bottom size (design pixels, scaled to the screen
 * like the layouts) around every item of a list or grid, and paints the gaps in the given colour.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public DividerItemDecoration(Context context, int colorRes, int left, int top, int right, int bottom) {
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mLeft = scale(left);
        mTop = scale(top);
        mRight = scale(right);
        mBottom = scale(bottom);
    }

    /**
     * Truncates rather than rounds: 10 design pixels at a scale of 1.5 give 15, while at 0.95 they
     * give 9, not 10.
     */
    private static int scale(int size) {
        return (int) (size * MyApplication.mScreenWidthScale);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mLeft, mTop, mRight, mBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A fully transparent colour paints nothing, so the four rectangles per child are skipped.
        if (mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // The top and bottom bands stretch by mLeft and mRight to cover the corners; the side
            // bands then span only the item's height, so no corner is painted twice.
            c.drawRect(left - mLeft, top - mTop, right + mRight, top, mPaint);
            c.drawRect(left - mLeft, bottom, right + mRight, bottom + mBottom, mPaint);
            c.drawRect(left - mLeft, top, left, bottom, mPaint);
            c.drawRect(right, top, right + mRight, bottom, mPaint);
        }
    }
}
