/*
 * Checks the record calendar opened from the records tab: days with the user's records are marked,
 * tapping a day lists that day's records, and the month buttons change the shown month. The
 * helpers reach into the calendar library's pager. page picks the shown page from the three the
 * adapter keeps, and markedDays draws that page onto a Canvas whose restore override inspects the
 * adapter's single day renderer. tapDay turns a date into a grid cell and sends a touch to its
 * centre, and tap clicks a month button and lets the pager settle.
 */
package com.ralsaza.video.record;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.DayView;
import com.ldf.calendar.view.MonthPager;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.recode.CalendarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private static com.ldf.calendar.view.Calendar page(CalendarActivity calendar) {
        MonthPager pager = calendar.findViewById(R.id.calendar_view);
        // The adapter holds three pages reused in turn, so the current item modulo 3 picks the one
        // on screen.
        return ((CalendarViewAdapter) pager.getAdapter()).getPagers().get(pager.getCurrentItem() % 3);
    }

    /** The days of the shown month whose cell the day renderer draws with a mark. */
    private static Set<Integer> markedDays(CalendarActivity calendar) {
        MonthPager pager = calendar.findViewById(R.id.calendar_view);
        // One DayView is shared to render every cell, so its views show a given day only while
        // that day is being drawn.
        DayView cell = ((CalendarViewAdapter) pager.getAdapter()).getDayRenderer();
        Set<Integer> days = new TreeSet<>();
        // The override reads the shared cell on each restore, so each marked date is collected as
        // that day is drawn; the TreeSet keeps them sorted and without duplicates.
        page(calendar).draw(new Canvas() {
            @Override
            public void restore() {
                if (cell.findViewById(R.id.v_marker).getVisibility() == View.VISIBLE) {
                    days.add(Integer.valueOf(((TextView) cell.findViewById(R.id.tv_date)).getText().toString()));
                }
                super.restore();
            }
        });
        return days;
    }

    /** Taps a day of the shown month (Monday-first grid of six weeks). */
    private static void tapDay(CalendarActivity calendar, Calendar month, int day) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, and (dow + 5) % 7 turns it into
        // Monday 0 to Sunday 6; a month starting on Wednesday (4) puts day 15 in cell 2 + 14 = 16,
        // row 2, column 2.
        int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day - 1;
        View page = page(calendar);
        // Each cell is a seventh of the page wide and a sixth high, and adding 0.5 aims at its
        // centre.
        float x = (cell % 7 + 0.5f) * page.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * page.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later at the same point reads as a tap on that day.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tap(CalendarActivity calendar, int id) {
        calendar.findViewById(id).performClick();
        // A second of main-looper time lets the month change and its animation finish before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String month(CalendarActivity calendar) {
        return ((TextView) calendar.findViewById(R.id.show_month_view)).getText().toString();
    }

    @Test
    public void daysWithRecordsAreMarkedAndListed() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Mid-month at ten in the morning keeps the record well inside that day and month,
        // whatever the time zone.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.set(Calendar.HOUR_OF_DAY, 10);
        // With the table emptied, only the three records made below exist.
        TestServer.SERVER.store.table("records").clear();
        Screens.record("2", "今日巡检", "其他", today.getTimeInMillis() / 1000, "0");
        Screens.record("2", "上月巡检", "其他", lastMonth.getTimeInMillis() / 1000, "1");
        // This record belongs to user 1 on the same day, and the single listed row proves user 2
        // does not see it.
        Screens.record("1", "经理的私人记录", "其他", today.getTimeInMillis() / 1000, "1");

        MainActivity main = Screens.recordTab("2");
        main.findViewById(R.id.iv_jump_to_record).performClick();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = calendar.findViewById(R.id.list);
        TestServer.await(() -> Screens.rows(list).size() == 1 && !markedDays(calendar).isEmpty());
        assertEquals(Collections.singletonList("今日巡检"), Screens.rows(list));
        assertEquals(Collections.singleton(today.get(Calendar.DAY_OF_MONTH)), markedDays(calendar));

        tap(calendar, R.id.last_month);
        // The label shows the month as a 1-based number, while Calendar.MONTH counts from 0.
        assertEquals(String.valueOf(lastMonth.get(Calendar.MONTH) + 1), month(calendar));
        TestServer.await(() -> markedDays(calendar).equals(Collections.singleton(15)));
        tapDay(calendar, lastMonth, 15);
        TestServer.await(() -> Screens.rows(list).equals(Collections.singletonList("上月巡检")));

        tap(calendar, R.id.back_today_button);
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), month(calendar));
        assertEquals(Collections.singleton(today.get(Calendar.DAY_OF_MONTH)), markedDays(calendar));
        TestServer.await(() -> Screens.rows(list).equals(Collections.singletonList("今日巡检")));
        tap(calendar, R.id.next_month);
        // Adding a month to today gives the expected label, and Calendar rolls December over into
        // January.
        today.add(Calendar.MONTH, 1);
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), month(calendar));
    }
}
