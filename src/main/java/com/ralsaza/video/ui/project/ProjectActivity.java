/*
 * Shows the child categories of one parent as swipeable tabs. initData reads the pid extra and
 * asks ProjectPre for the children. getProjectDetailOk then either shows the empty view when the
 * list is null, or passes the list to ProjectPagerAdapter and links the pager to the sliding tab
 * strip.
 */
package com.ralsaza.video.ui.project;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ProjectPagerAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.ProjectBean;

import java.util.List;

import rx.functions.Action1;

public class ProjectActivity extends BaseActivity implements ProjectView {

    ViewPager mViewPager;
    SlidingTabLayout mSlidingTab;
    private ProjectPre mPresenter;
    private static String PID = "pid";
    private static String TITLE = "title";
    private String mPid;
    private String mTitle;
    private View emptyView;

    public static Intent createIntent(Context context, String pid, String title) {
        Intent intent = new Intent(context, ProjectActivity.class);
        intent.putExtra(PID, pid);
        intent.putExtra(TITLE, title);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_project;
    }

    @Override
    protected void initData() {
        mTitle = getIntent().getStringExtra(TITLE);
        setTvGlobalTitleName(StringUtil.trimString(mTitle));
        setBtGlobalLeft(R.drawable.icon_back_white);
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void unused) {
                finish();
            }
        });
        mPid = getIntent().getStringExtra(PID);
        if (mPid == null) {
            finish();
        }

        mPresenter = new ProjectPre(this);
        emptyView = findViewById(R.id.empty_project_one);
        mViewPager = findViewById(R.id.view_pager);
        mSlidingTab = findViewById(R.id.sliding_tabs);
        mPresenter.getChildCate(mPid);
    }

    /**
     * Only null counts as no data; an empty list still builds an empty pager. The tab strip stays
     * hidden until a list arrives.
     */
    @Override
    public void getProjectDetailOk(List<ProjectBean> list) {
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            mSlidingTab.setVisibility(View.VISIBLE);
        }
        ProjectPagerAdapter adapter = new ProjectPagerAdapter(this.getSupportFragmentManager(), mContext, list);
        // Keeps two pages on each side of the current one alive, so they are not rebuilt on every
        // swipe.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * This screen only asks for categories, so video results are ignored.
     */
    @Override
    public void getProjectVideoOk(List<ProjectVideoBean> list) {

    }

}
