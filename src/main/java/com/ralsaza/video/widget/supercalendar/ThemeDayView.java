package com.ralsaza.video.widget.supercalendar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.model.State;
import com.ldf.calendar.view.DayView;
import com.ralsaza.video.R;

/**
 * Day cell in the focus theme: the selected day stands on the theme's background, today's number
 * is in the base colour, days with records get a dot, and only the days of the page's month are
 * numbered.
 */
public class ThemeDayView extends DayView {

    private final TextView mDateTv;
    private final View mSelectedBackground;
    private final View mMarker;

    public ThemeDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        mSelectedBackground = findViewById(R.id.v_selected_background);
        mMarker = findViewById(R.id.v_marker);
    }

    @Override
    public void refreshContent() {
        State state = day.getState();
        boolean otherMonth = state == State.PAST_MONTH || state == State.NEXT_MONTH;
        boolean focused = state == State.SELECT;
        mDateTv.setText(otherMonth ? "" : String.valueOf(day.getDate().getDay()));
        mSelectedBackground.setVisibility(focused ? VISIBLE : GONE);
        mMarker.setVisibility(day.getMark() != null && !otherMonth ? VISIBLE : GONE);
        mDateTv.setTextColor(ContextCompat.getColor(context, focused ? R.color.color_white
                : day.isToday() ? R.color.color_base : R.color.main_black));
    }
}
