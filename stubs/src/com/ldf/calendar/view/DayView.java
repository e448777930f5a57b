package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.model.Day;

/**
 * Stand-in for SuperCalendar's DayView (not the real library): the look of one day cell.
 * It inflates the given layout into itself. For every cell the month grid sets {@link #day},
 * calls {@link #refreshContent()} so the subclass can show that day (number, today, selected,
 * other month, mark) in its views, then draws the view into the cell. One DayView draws all cells.
 */
public abstract class DayView extends RelativeLayout {
    protected final Context context;
    protected final int layoutResource;
    protected Day day;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Shows {@link #day} in the inflated views. */
    public abstract void refreshContent();

    public Day getDay() {
        return day;
    }

    /** Draws the given day into a cell of the given size at the canvas origin. */
    public void drawDay(Canvas canvas, Day day, int width, int height) {
        this.day = day;
        refreshContent();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
        draw(canvas);
    }
}
