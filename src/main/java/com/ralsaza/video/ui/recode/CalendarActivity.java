/*
 * Shows a month calendar with days marked, and under it the records of the selected day. initData
 * creates RecordCalendarPre, asks for the current month's marks (getRecordList) and today's
 * records (getDayRecord), then builds the calendar. The presenter answers in getMonthDayMarkOk and
 * getDayInfo. Picking a day, tapping back-to-today and swiping months all update currentDate and
 * the year and month labels. Picking a day reloads the day list, and a swipe reloads the month
 * marks.
 */
package com.ralsaza.video.ui.recode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.widget.supercalendar.CustomDayView;
import com.ralsaza.video.widget.supercalendar.RecordItemAdapter;
import com.ralsaza.video.widget.supercalendar.ThemeDayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

@SuppressLint("SetTextI18n")
public class CalendarActivity extends BaseActivity implements RecordCalendarView {
    TextView tvMonth;
    TextView tvYear;
    ImageView backToday;
    CoordinatorLayout content;
    MonthPager monthPager;
    ImageView nextMonthBtn;
    ImageView lastMonthBtn;
    RecyclerView rvToDoList;

    private Context context;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate currentDate;
    /**
     * Guards the one-time jump of the pager to today, done on the first window-focus gain.
     */
    private boolean initiated = false;

    private ImageView mIvComeback;
    private RecordCalendarPre mPresenter;
    private RecordItemAdapter mAdapter;
    private List<RecordListBean> mCurrentData = new ArrayList<>();
    /**
     * Kept across replies: day keys are added and never removed, all with the value "0".
     */
    private HashMap<String, String> mMarkData = new HashMap<>();

    @Override
    protected void initData() {
        mPresenter = new RecordCalendarPre(this);
        context = this;
        mIvComeback = (ImageView) findViewById(R.id.iv_back);
        onShortClick(mIvComeback, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        content = (CoordinatorLayout) findViewById(R.id.content);
        monthPager = (MonthPager) findViewById(R.id.calendar_view);
        // The pager height is 270 dp, converted to pixels for this device.
        monthPager.setViewHeight(Utils.dpi2px(context, 270));
        tvYear = (TextView) findViewById(R.id.show_year_view);
        tvMonth = (TextView) findViewById(R.id.show_month_view);
        backToday = (ImageView) findViewById(R.id.back_today_button);
        nextMonthBtn = (ImageView) findViewById(R.id.next_month);
        lastMonthBtn = (ImageView) findViewById(R.id.last_month);
        rvToDoList = (RecyclerView) findViewById(R.id.list);
        rvToDoList.setHasFixedSize(true);
        rvToDoList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecordItemAdapter(this, mCurrentData, null,false);
        rvToDoList.setAdapter(mAdapter);
        // initCalendarView must have created calendarAdapter before any mark reply is handled,
        // because getMonthDayMarkOk writes to the adapter.
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();
        Log.e("ldf", "OnCreated");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain resets the pager. Later focus gains leave the month the user
        // swiped to.
        if (hasFocus && !initiated) {
            refreshMonthPager();
            initiated = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbarClickListener() {
        backToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh CalendarDate is today. The pager is moved back, and refreshClickDate
                // reloads today's records.
                currentDate = new CalendarDate();
                onClickBackToDayBtn();
                refreshClickDate(currentDate);
            }
        });
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page. onPageSelected then updates the labels and requests that month's
                // marks.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });
        lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
            }
        });
    }

    private void initCurrentDate() {
        currentDate = new CalendarDate();
        tvYear.setText(currentDate.getYear() + "年");
        // The month label is the bare month number, with no suffix.
        tvMonth.setText(currentDate.getMonth() + "");

        mPresenter.getRecordList(UserDao.getLoginInfo().getUser_id(),
                UserDao.getLoginInfo().getCompany_id(), currentDate.getYear() + "", currentDate.getMonth() + "");
        mPresenter.getDayRecord(UserDao.getLoginInfo().getUser_id(),
                UserDao.getLoginInfo().getCompany_id(), currentDate.getYear() + "",
                currentDate.getMonth() + "", currentDate.getDay() + "");
    }

    private void initCalendarView() {
        initListener();
        // initListener runs first so that the adapter below receives the date listener rather than
        // null.
        CustomDayView dayView = new CustomDayView(context, R.layout.custom_day);
        // Month mode with weeks starting on Monday, each day drawn by CustomDayView.
        calendarAdapter = new CalendarViewAdapter(
                mContext,
                onSelectDateListener,
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Monday,
                dayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                // When the calendar switches between month and week mode, the day list is scrolled
                // back to its first item.
                rvToDoList.scrollToPosition(0);
            }
        });
        initMonthPager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setScale(false) is called before super.onCreate, so the setting is in place before the
        // base class's creation runs.
        setScale(false);
        super.onCreate(savedInstanceState);
    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
                Log.e("initListener", date.toString());
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Only the day's records are requested here. The month marks are kept as they are.
     */
    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        tvYear.setText(currentDate.getYear() + "年");
        tvMonth.setText(currentDate.getMonth() + "");

        mPresenter.getDayRecord(UserDao.getLoginInfo().getUser_id(),
                UserDao.getLoginInfo().getCompany_id(), currentDate.getYear() + "",
                currentDate.getMonth() + "", currentDate.getDay() + "");
    }

    @Override
    public void getMonthDayMarkOk(List<DayMarkBean> list) {
        // A null or empty reply leaves the existing marks and the calendar untouched.
        if (list != null && list.size() > 0) {
            // Marks of every month asked for so far are kept, so each month shows its own.
            HashMap<String, String> markData = mMarkData;
            for (DayMarkBean bean:list) {
                markData.put(bean.getDay(),"0");
            }
            calendarAdapter.setMarkData(markData);
            calendarAdapter.notifyDataChanged();
        }
    }

    @Override
    public void getDayInfo(List<RecordListBean> list) {
        // The day list is replaced rather than appended, so it only ever holds the last day
        // requested.
        mCurrentData.clear();
        mCurrentData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is the square root of the distance from centre: position 0 gives 1, 0.75
                // gives sqrt(0.25) = 0.5, and a distance of 1 or more gives 0.
                page.setAlpha((float) Math.sqrt(Math.max(0, 1 - Math.abs(position))));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The pager position is folded onto the adapter's reused calendar pages by modulo.
                // For example, with 3 pages, position 1000 maps to index 1.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    // currentDate follows the seed date of the swiped month. The day's record list
                    // is not reloaded on a swipe; the month's marks are.
                    currentDate = date;
                    tvYear.setText(date.getYear() + "年");
                    tvMonth.setText(date.getMonth() + "");
                    mPresenter.getRecordList(UserDao.getLoginInfo().getUser_id(),
                            UserDao.getLoginInfo().getCompany_id(), date.getYear() + "", date.getMonth() + "");
                }

            }
        });
    }

    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    /**
     * Moves the adapter to today and resets the labels. No records or marks are requested here.
     */
    private void refreshMonthPager() {
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        tvYear.setText(today.getYear() + "年");
        tvMonth.setText(today.getMonth() + "");
    }

    private void refreshSelectBackground() {
        ThemeDayView themeDayView = new ThemeDayView(context, R.layout.custom_day_focus);
        RelayoutViewTool.relayoutViewWithScale(themeDayView, MyApplication.mScreenWidthScale);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_calendar;
    }
}
