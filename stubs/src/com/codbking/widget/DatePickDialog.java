/*
 * In this stub the dialog is built from Android's own DatePicker and TimePicker in spinner style.
 * The codbking library draws its pickers with its own wheel views instead, so the pickers here
 * look and scroll differently.
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for codbking's DatePickDialog (com.codbking.widget), not the real library.
 * A dialog around Android's own date and time pickers (spinner style). It starts at the current
 * minute; setYearLimt(n) keeps the pickable dates within n years before and after this year;
 * setType chooses which pickers show; the line under the title shows the picked moment in the
 * setMessageFormat pattern. "确定" closes the dialog and hands the picked moment (seconds zeroed)
 * to OnSureLisener.onSure; "取消" only closes it.
 */
public class DatePickDialog extends Dialog {
    private int mYearLimit;
    private CharSequence mTitle;
    private DateType mType = DateType.TYPE_ALL;
    private String mMessageFormat = "yyyy-MM-dd HH:mm";
    private OnChangeLisener mChangeLisener;
    private OnSureLisener mSureLisener;
    private final Calendar mPicked = Calendar.getInstance();

    private TextView mTitleView;
    private TextView mMessageView;

    public DatePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPicked.set(Calendar.SECOND, 0);
        mPicked.set(Calendar.MILLISECOND, 0);
    }

    /** Dates may lie at most this many years before or after the current year; 0 means no limit. */
    public void setYearLimt(int yearLimit) {
        mYearLimit = yearLimit;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setType(DateType type) {
        if (type != null) {
            mType = type;
        }
    }

    /** SimpleDateFormat pattern of the line that shows the picked moment. */
    public void setMessageFormat(String format) {
        mMessageFormat = format;
        updateMessage();
    }

    public void setOnChangeLisener(OnChangeLisener lisener) {
        mChangeLisener = lisener;
    }

    public void setOnSureLisener(OnSureLisener lisener) {
        mSureLisener = lisener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(16), dp(16), dp(16), dp(8));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setGravity(Gravity.CENTER);
        root.addView(mTitleView);
        setTitle(mTitle);

        mMessageView = new TextView(context);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setTextColor(Color.parseColor("#38BFFF"));
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(0, dp(8), 0, dp(8));
        root.addView(mMessageView);
        updateMessage();

        // The Holo theme gives both pickers their compact spinner form.
        Context pickerContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The platform DatePicker used here can only be limited through setMinDate and setMaxDate.
        // So setYearLimt acts only as a whole-year window around the current year: with a limit of
        // 2 in 2024, the window runs from 1 January 2022 to 31 December 2026.
        if (mType.picksDate()) {
            DatePicker datePicker = new DatePicker(pickerContext);
            datePicker.setCalendarViewShown(false);
            if (mYearLimit > 0) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                Calendar min = Calendar.getInstance();
                min.set(year - mYearLimit, Calendar.JANUARY, 1, 0, 0, 0);
                Calendar max = Calendar.getInstance();
                max.set(year + mYearLimit, Calendar.DECEMBER, 31, 23, 59, 59);
                datePicker.setMinDate(min.getTimeInMillis());
                datePicker.setMaxDate(max.getTimeInMillis());
            }
            datePicker.init(mPicked.get(Calendar.YEAR), mPicked.get(Calendar.MONTH), mPicked.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            mPicked.set(year, monthOfYear, dayOfMonth);
                            onPickedChanged();
                        }
                    });
            root.addView(datePicker, centered());
        }
        if (mType.picksTime()) {
            TimePicker timePicker = new TimePicker(pickerContext);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(mPicked.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(mPicked.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    mPicked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mPicked.set(Calendar.MINUTE, minute);
                    onPickedChanged();
                }
            });
            root.addView(timePicker, centered());
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mSureLisener != null) {
                    mSureLisener.onSure(mPicked.getTime());
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams centered() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private void onPickedChanged() {
        updateMessage();
        if (mChangeLisener != null) {
            mChangeLisener.onChanged(mPicked.getTime());
        }
    }

    private void updateMessage() {
        if (mMessageView != null) {
            mMessageView.setText(new SimpleDateFormat(mMessageFormat, Locale.getDefault()).format(mPicked.getTime()));
        }
    }
}
