/*
 * initViews reads the child categories back from the arguments, and initViewPager then shows
 * either the empty view, when that list is null, or a pager of the children tied to the sliding
 * tab strip.
 */
package com.ralsaza.video.ui.project;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ProjectItemPagerAdapter;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.model.ProjectBean;

import java.io.Serializable;
import java.util.List;

/**
 * One tab page that splits a category into sub-tabs, one for each child category it is given.
 * The children are kept in the arguments Bundle, so a fragment the system rebuilds after a
 * rotation still has them.
 */
public class ProjectFragment extends BaseFragment {

    private List<ProjectBean.ChildCateBean> mTitles;
    ViewPager mViewPager;
    SlidingTabLayout mSlidingTab;
    private View emptyView;

    /**
     * Needed so the system can recreate the fragment; the recreated fragment then reads its list
     * from the restored arguments.
     */
    public ProjectFragment() {
    }

    public ProjectFragment(List<ProjectBean.ChildCateBean> childCate) {
        Bundle bundle = new Bundle();
        // The cast needs the runtime list to be Serializable, otherwise it throws
        // ClassCastException.
        bundle.putSerializable("childCate", (Serializable) childCate);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project;
    }

    @Override
    protected void initViews(View rootView) {
        mTitles = (List<ProjectBean.ChildCateBean>) getArguments().getSerializable("childCate");
        mViewPager = rootView.findViewById(R.id.view_pager);
        mSlidingTab = rootView.findViewById(R.id.sliding_tabs);
        emptyView = rootView.findViewById(R.id.empty_project_two);
        initViewPager();
    }

    private void initViewPager() {
        if (mTitles == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            mSlidingTab.setVisibility(View.VISIBLE);
        }
        // Uses the child fragment manager because the pages live inside this fragment.
        ProjectItemPagerAdapter adapter = new ProjectItemPagerAdapter(getChildFragmentManager(), mContext, mTitles);
        // Keeps three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }


}
