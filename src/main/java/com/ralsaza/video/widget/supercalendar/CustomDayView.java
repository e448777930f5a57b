package com.ralsaza.video.widget.supercalendar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.model.State;
import com.ldf.calendar.view.DayView;
import com.ralsaza.video.R;

/**
 * Day cell of the record calendar: the day number, a round background on the selected day, a
 * dot under days that have records (the calendar's mark data), today's number in the base colour
 * and the neighbouring months' days greyed out.
 */
public class CustomDayView extends DayView {

    private final TextView mDateTv;
    private final View mSelectedBackground;
    private final View mMarker;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        mSelectedBackground = findViewById(R.id.v_selected_background);
        mMarker = findViewById(R.id.v_marker);
    }

    @Override
    public void refreshContent() {
        State state = day.getState();
        boolean otherMonth = state == State.PAST_MONTH || state == State.NEXT_MONTH;
        boolean selected = state == State.SELECT;
        mDateTv.setText(String.valueOf(day.getDate().getDay()));
        mSelectedBackground.setVisibility(selected ? VISIBLE : GONE);
        mMarker.setVisibility(day.getMark() != null && !otherMonth ? VISIBLE : GONE);
        int color;
        if (selected) {
            color = R.color.color_white;
        } else if (otherMonth) {
            color = R.color.color_e5e5e5;
        } else if (day.isToday()) {
            color = R.color.color_base;
        } else {
            color = R.color.color_4a4a4a;
        }
        mDateTv.setTextColor(ContextCompat.getColor(context, color));
    }
}
