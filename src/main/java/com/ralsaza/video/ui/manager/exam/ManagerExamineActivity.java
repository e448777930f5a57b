/*
 * Hosts three exam-status tabs, each an ExamineTypeFragment, and opens the add-exam and draft
 * screens. It starts on the middle, in-progress tab. It tracks the selected index so a tab change
 * or a returning activity result can tell that tab's fragment to reload from page 1. A hint about
 * adding exams is shown only on the first visit.
 */
package com.ralsaza.video.ui.manager.exam;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ExamineTypeAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.PageTypeBean;
import com.ralsaza.video.widget.NoScrollViewPager;

import java.util.ArrayList;

public class ManagerExamineActivity extends BaseActivity implements View.OnClickListener{

    private NoScrollViewPager mViewPager;
    private SlidingTabLayout mSlidingTab;
    private ImageView mIvAddExamine;
    private ExamineTypeAdapter mHomeAdapter;
    private ImageView mIvDraft;
    private TextView mTvFirstAddExamine;
    private int mCurrentPosition;

    @Override
    protected int getViewId() {
        return R.layout.activity_manager_examine;
    }

    @Override
    protected void initData() {
        setTvGlobalTitleName("组织考试");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mIvDraft = (ImageView) findViewById(R.id.iv_draft);
        mIvDraft.setVisibility(View.VISIBLE);
        mIvDraft.setOnClickListener(this);
        mTvFirstAddExamine = (TextView) findViewById(R.id.tv_add_examine_first);
        mIvAddExamine = (ImageView) findViewById(R.id.iv_add_examine);
        mIvAddExamine.setOnClickListener(this);
        mBtTitleLeft.setOnClickListener(this);
        // The flag is saved as soon as the hint is shown, so later launches hide it.
        if(!UserDao.getFirstAddExamine()) {
            mTvFirstAddExamine.setVisibility(View.VISIBLE);
            UserDao.saveFirstAddExamine(true);
        }else {
            mTvFirstAddExamine.setVisibility(View.GONE);
        }

        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mSlidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mHomeAdapter = new ExamineTypeAdapter(getSupportFragmentManager(), mContext,initTypeList());

        // With three tabs, a limit of 2 keeps every other page retained whichever tab is selected.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mHomeAdapter);
        mSlidingTab.setViewPager(mViewPager);
        // Index 1 is the type "1" tab from initTypeList; mCurrentPosition is set by hand because
        // the listener is attached after this call.
        mViewPager.setCurrentItem(1);
        mCurrentPosition = 1;
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Any tab change hides the first-visit hint for the rest of the screen's life.
                mTvFirstAddExamine.setVisibility(View.GONE);
                mCurrentPosition = i;
                // Reloads the newly selected tab from page 1, because its data may have changed
                // while another tab was shown.
                mHomeAdapter.fragments[i].getTypeListData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Simulates a tap on the in-progress tab once the page listener is in place.
        mSlidingTab.getTitleView(1).performClick();
    }

    /**
     * List order fixes the tab indices: 0 is type "2", 1 is type "1", 2 is type "3", matching the
     * labels the fragment's rows show.
     */
    private ArrayList<PageTypeBean> initTypeList(){
        ArrayList<PageTypeBean> list = new ArrayList<>();
        PageTypeBean bean1 = new PageTypeBean();
        bean1.setTitleName("未开始");
        bean1.setType("2");
        PageTypeBean bean2 = new PageTypeBean();
        bean2.setTitleName("进行中");
        bean2.setType("1");
        PageTypeBean bean3 = new PageTypeBean();
        bean3.setTitleName("已结束");
        bean3.setType("3");

        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(mHomeAdapter != null){
            // Reloads the visible tab for any result, whatever the request or result code.
            mHomeAdapter.fragments[mCurrentPosition].getTypeListData();
        }
    }

    @Override
    public void onClick(View view) {
        if(view == mBtTitleLeft){
            finish();
        }else if(view == mIvAddExamine){
            startActivity(new Intent(mContext, AddExamineActivity.class));
        }else if(view == mIvDraft){
            startActivity(new Intent(mContext, ExamineDraftActivity.class));
        }
    }
}
