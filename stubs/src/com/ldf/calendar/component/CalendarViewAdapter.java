package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.model.Day;
import com.ldf.calendar.model.State;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.DayView;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for SuperCalendar's CalendarViewAdapter (not the real library): feeds a MonthPager
 * with month pages. Three Calendar views are reused, the page at position p using view p % 3.
 * The page at the seed position shows the seed month, and each step away one month more or less.
 * It keeps the selected day (today at first) and the marks, and reports taps on days.
 */
public class CalendarViewAdapter extends PagerAdapter {
    private static final int PAGE_VIEWS = 3;

    private final ArrayList<Calendar> mCalendars = new ArrayList<>();
    private final OnSelectDateListener mSelectListener;
    private DayView mDayRenderer;
    private OnCalendarTypeChanged mTypeChangedListener;
    private HashMap<String, String> mMarkData = new HashMap<>();
    private CalendarDate mSelectedDate = new CalendarDate();
    private CalendarDate mSeedDate = new CalendarDate();
    private int mSeedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int mCurrentPosition = MonthPager.CURRENT_DAY_INDEX;

    /** Told when the pages switch between month and week layout; this stand-in only has months. */
    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType, CalendarAttr.WeekArrayType weekArrayType,
                               DayView dayView) {
        mSelectListener = onSelectDateListener;
        mDayRenderer = dayView;
        for (int i = 0; i < PAGE_VIEWS; i++) {
            mCalendars.add(new Calendar(context, this));
        }
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        mTypeChangedListener = listener;
    }

    /** Marks keyed by CalendarDate.toString() ("yyyy-M-d"); a DayView reads them as Day.getMark(). */
    public void setMarkData(HashMap<String, String> markData) {
        mMarkData = markData == null ? new HashMap<String, String>() : markData;
    }

    public ArrayList<Calendar> getPagers() {
        return mCalendars;
    }

    public DayView getDayRenderer() {
        return mDayRenderer;
    }

    public void setCustomDayRenderer(DayView dayView) {
        mDayRenderer = dayView;
        for (Calendar calendar : mCalendars) {
            calendar.invalidate();
        }
    }

    /** Redraws every page, e.g. after new marks. */
    public void notifyDataChanged() {
        for (Calendar calendar : mCalendars) {
            Object position = calendar.getTag();
            if (position instanceof Integer) {
                showPage(calendar, (Integer) position);
            }
        }
    }

    /** Selects the date and makes the page now shown show its month. */
    public void notifyDataChanged(CalendarDate date) {
        mSeedDate = date;
        mSelectedDate = date;
        mSeedPosition = mCurrentPosition;
        notifyDataChanged();
    }

    /** Called by a page when a day is tapped. */
    public void onDayClick(Day day) {
        mSelectedDate = day.getDate();
        notifyDataChanged();
        if (mSelectListener == null) {
            return;
        }
        mSelectListener.onSelectDate(day.getDate());
        if (day.getState() == State.PAST_MONTH) {
            mSelectListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            mSelectListener.onSelectOtherMonth(1);
        }
    }

    private void showPage(Calendar calendar, int position) {
        CalendarDate seed = mSeedDate.modifyMonth(position - mSeedPosition);
        if (seed.isSameMonth(mSelectedDate)) {
            seed = mSelectedDate;
        }
        calendar.showMonth(seed, mSelectedDate, mMarkData);
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = mCalendars.get(position % PAGE_VIEWS);
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        calendar.setTag(position);
        showPage(calendar, position);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar calendar = (Calendar) object;
        // The view may already serve another position.
        if (Integer.valueOf(position).equals(calendar.getTag())) {
            container.removeView(calendar);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentPosition = position;
    }
}
