/*
 * Hosts the training task screen: three tabs, built in initTypeList, share one non-swipeable pager
 * whose fragments come from MineTrainTypeAdapter. The screen opens on the middle tab, and every
 * later page change asks that page's fragment to reload its list.
 */
package com.ralsaza.video.ui.mine;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.MineTrainTypeAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.model.PageTypeBean;
import com.ralsaza.video.widget.NoScrollViewPager;

import java.util.ArrayList;

public class MineTrainActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager mViewPager;
    private SlidingTabLayout mSlidingTab;
    private MineTrainTypeAdapter mHomeAdapter;
    @Override
    protected int getViewId() {
        return R.layout.activity_mine_train;
    }

    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("培训任务");
        mBtTitleLeft.setOnClickListener(this);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mSlidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mHomeAdapter=new MineTrainTypeAdapter(getSupportFragmentManager(),mContext,initTypeList());
        // With three pages, a limit of 2 keeps the fragments of all three pages alive instead of
        // destroying them when they go off screen.
        mViewPager.setOffscreenPageLimit(2);// 保留当前页面左右各2各页面的位置
        mViewPager.setAdapter(mHomeAdapter);
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(1);
        // This listener is attached after setCurrentItem(1), so it is not told about that first
        // selection.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mHomeAdapter.fragments[position].getTypeListData();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mSlidingTab.getTitleView(1).performClick();//模拟选中事件
    }

    /**
     * Tab order is fixed: index 0 has type "2", index 1 type "1" and index 2 type "3", so the type
     * codes do not follow the tab positions. setCurrentItem(1) therefore opens type "1".
     */
    private ArrayList<PageTypeBean> initTypeList(){
        ArrayList<PageTypeBean> pageTypeBeanList = new ArrayList<>();
        PageTypeBean type1= new PageTypeBean();
        type1.setTitleName("未开始");
        type1.setType("2");
        PageTypeBean type2= new PageTypeBean();
        type2.setTitleName("进行中");
        type2.setType("1");
        PageTypeBean type3= new PageTypeBean();
        type3.setTitleName("已结束");
        type3.setType("3");
        pageTypeBeanList.add(type1);
        pageTypeBeanList.add(type2);
        pageTypeBeanList.add(type3);
        return pageTypeBeanList;
    }

    @Override
    public void onClick(View view) {
        if (view == mBtTitleLeft) {
            finish();
        }
    }

}
