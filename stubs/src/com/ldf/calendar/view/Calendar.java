package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.model.Day;
import com.ldf.calendar.model.State;

import java.util.Map;

/**
 * Stand-in for SuperCalendar's Calendar view (not the real library): one page of the month
 * pager, a grid of 6 weeks by 7 days starting on Monday. Days of the page's month come first
 * with the neighbouring months' days filling the edges; each cell is drawn by the adapter's
 * DayView. A tap on a cell goes to the adapter.
 */
public class Calendar extends View {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final CalendarViewAdapter mAdapter;
    private final Day[] mDays = new Day[ROWS * COLUMNS];
    private final int mTouchSlop;
    private CalendarDate mSeedDate = new CalendarDate();
    private float mDownX, mDownY;

    public Calendar(Context context, CalendarViewAdapter adapter) {
        super(context);
        mAdapter = adapter;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The date this page stands for: the selected day when it lies in the page's month,
     * otherwise the month's first day.
     */
    public CalendarDate getSeedDate() {
        return mSeedDate;
    }

    /** Fills the grid for the month of seed. */
    public void showMonth(CalendarDate seed, CalendarDate selected, Map<String, String> marks) {
        mSeedDate = seed;
        CalendarDate first = seed.modifyMonth(0);
        // java.util.Calendar counts Sunday as 1; Monday-first columns put Monday at 0.
        int firstColumn = (first.toCalendar().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        CalendarDate start = first.modifyDay(-firstColumn);
        for (int i = 0; i < mDays.length; i++) {
            CalendarDate date = start.modifyDay(i);
            State state;
            if (date.isSameMonth(seed)) {
                state = date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
            } else {
                state = i < firstColumn ? State.PAST_MONTH : State.NEXT_MONTH;
            }
            mDays[i] = new Day(date, state, marks.get(date.toString()));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DayView renderer = mAdapter.getDayRenderer();
        if (renderer == null || mDays[0] == null) {
            return;
        }
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        for (int i = 0; i < mDays.length; i++) {
            canvas.save();
            canvas.translate((i % COLUMNS) * cellWidth, (i / COLUMNS) * cellHeight);
            renderer.drawDay(canvas, mDays[i], cellWidth, cellHeight);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    performClick();
                    int column = (int) (event.getX() * COLUMNS / Math.max(1, getWidth()));
                    int row = (int) (event.getY() * ROWS / Math.max(1, getHeight()));
                    if (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS && mDays[0] != null) {
                        mAdapter.onDayClick(mDays[row * COLUMNS + column]);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
