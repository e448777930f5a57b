/*
 * Draws the footer row of a load-more list, which switches between a loading state (spinner plus
 * loading text) and an end state (two divider lines around a no-more message). The constructor
 * inflates and scales the layout and caches the views. setNoMore and setLoadingLayout then set the
 * same views in opposite ways, so callers can switch between them in any order. Neither is called
 * during construction, so the first state is whatever the layout file declares.
 */
package com.ralsaza.video.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.util.DensityUtils;
import com.ralsaza.video.util.PixelUtil;

public class VRefreshFooterView extends LinearLayout {
    private TextView mTvLoading;
    private CircularProgress mPbLoading;
    private View mViewDivider01;
    private View mViewDivider02;

    public VRefreshFooterView(Context context) {
        this(context, null);
    }

    public VRefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_footer, this, true);
        // Rescales the inflated tree by the app-wide screen width scale, before the explicit sizes
        // below are applied.
        RelayoutViewTool.relayoutViewWithScale(this, MyApplication.mScreenWidthScale);
        // 居中显示
        setGravity(Gravity.CENTER);
        // 水平排列
        setOrientation(HORIZONTAL);
        // 背景
        setBackgroundColor(ContextCompat.getColor(context, R.color.content_bg));
        // 进度条
        mPbLoading = (CircularProgress) findViewById(R.id.pb_loading);
        // 正在加载 文本
        mTvLoading = (TextView) findViewById(R.id.tv_loading);
        // The value 14 goes through px2sp because setTextSize takes sp units.
        mTvLoading.setTextSize(PixelUtil.px2sp(context, 14));
        // 没有更多分隔线 01
        mViewDivider01 = (View) findViewById(R.id.view_no_more_divider_01);
        // 没有更多分隔线 02
        mViewDivider02 = (View) findViewById(R.id.view_no_more_divider_02);

        DensityUtils.measure(mPbLoading, 20, 20);
        DensityUtils.measure(mViewDivider01, 130, 2);
        DensityUtils.measure(mViewDivider02, 130, 2);
    }

    /** 设置没有更多 */
    public void setNoMore() {
        // Each state sets the spinner, both dividers and the label's text and color, so switching
        // never leaves part of the other state showing.
        mPbLoading.setVisibility(View.GONE);
        mViewDivider01.setVisibility(View.VISIBLE);
        mViewDivider02.setVisibility(View.VISIBLE);
        mTvLoading.setText(getContext().getResources().getString(R.string.is_loading_no_more));
        mTvLoading.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2));
    }

    /** 设置加载布局 */
    public void setLoadingLayout() {
        mPbLoading.setVisibility(View.VISIBLE);
        mViewDivider01.setVisibility(View.GONE);
        mViewDivider02.setVisibility(View.GONE);
        mTvLoading.setText(getContext().getResources().getString(R.string.is_loading));
        mTvLoading.setTextColor(ContextCompat.getColor(getContext(), R.color.main_black));
    }
}
