/*
 * Shows the trainings the manager has organised, split into three tabs (not started, in progress,
 * ended), with a button to create a new training. initData builds the tab list, hands it to a
 * TrainTypeAdapter inside a non-swiping pager, and links the pager to the sliding tab strip.
 * Whenever a tab is selected, the page listener asks that tab's fragment to reload its list. A
 * first-use hint is shown once, and the stored flag keeps it from showing again.
 */
package com.ralsaza.video.ui.manager.train;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.TrainTypeAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.PageTypeBean;
import com.ralsaza.video.widget.NoScrollViewPager;

import java.util.ArrayList;

public class ManagerTrainActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvFirstAddExamine;
    private ImageView mIvAddExamine;
    private SlidingTabLayout mSlidingTab;
    private NoScrollViewPager mViewPager;

    @Override
    protected int getViewId() {
        return R.layout.activity_manager_examine;
    }

    /**
     * The order matters: the views must be looked up before the hint flag is checked, and the
     * adapter must be set before the tab strip is bound and the start page chosen.
     */
    @Override
    protected void initData() {
        setTvGlobalTitleName("组织培训");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mTvFirstAddExamine = (TextView) findViewById(R.id.tv_add_examine_first);
        mIvAddExamine = (ImageView) findViewById(R.id.iv_add_examine);
        mIvAddExamine.setOnClickListener(this);
        mBtTitleLeft.setOnClickListener(this);

        // The stored flag starts out unset, so the hint is shown on the first visit and the flag
        // is saved at once. Every later visit takes the GONE branch.
        if (UserDao.getFirstAddTrain()) mTvFirstAddExamine.setVisibility(View.GONE);
        else {
            mTvFirstAddExamine.setVisibility(View.VISIBLE);
            mTvFirstAddExamine.setText("您可以在这里新建培训。");
            UserDao.saveFirstAddTrain(true);
        }
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mSlidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        final TrainTypeAdapter mHomeAdapter = new TrainTypeAdapter(getSupportFragmentManager(), mContext, initTypeList());
        // With three pages and a limit of 2, no page is ever more than two away from the current
        // one, so all three fragments stay alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mHomeAdapter);
        mSlidingTab.setViewPager(mViewPager);
        // Index 1 is the in-progress tab, since initTypeList puts it second.
        mViewPager.setCurrentItem(1);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTvFirstAddExamine.setVisibility(View.GONE);
                // The position indexes the adapter's fragments array, which lines up with the
                // order of initTypeList.
                mHomeAdapter.fragments[position].getTypeListData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This simulates a tap on the second tab title after the page listener is attached, so the
        // start tab is selected through the tab strip as well.
        mSlidingTab.getTitleView(1).performClick();
    }

    /**
     * The list position becomes the tab index. The type codes are not in tab order: tab 0 sends
     * "2", tab 1 sends "1" and tab 2 sends "3", so adding or reordering tabs means keeping each
     * title paired with its code.
     */
    private ArrayList<PageTypeBean> initTypeList() {
        ArrayList<PageTypeBean> list = new ArrayList<>();
        PageTypeBean bt1 = new PageTypeBean();
        bt1.setTitleName("未开始");
        bt1.setType("2");

        PageTypeBean bt2 = new PageTypeBean();
        bt2.setTitleName("进行中");
        bt2.setType("1");

        PageTypeBean bt3 = new PageTypeBean();
        bt3.setTitleName("已结束");
        bt3.setType("3");

        list.add(bt1);
        list.add(bt2);
        list.add(bt3);
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mIvAddExamine) {
            startActivity(new Intent(mContext, AddTrainActivity.class));
        }
    }
}
