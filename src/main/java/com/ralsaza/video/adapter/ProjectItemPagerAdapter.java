/*
 * Feeds one ProjectItemFragment per child category to a view pager, with each category name passed
 * through StringUtil.trimString as the page title. getItem creates fragments lazily and keeps them
 * in a private array that is sized from the list at construction.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.ui.project.ProjectItemFragment;

import java.util.List;

public class ProjectItemPagerAdapter extends FragmentPagerAdapter {

    private List<ProjectBean.ChildCateBean> mChildList;

    /**
     * Indexed by position. Its length is fixed when the adapter is created, so it covers only the
     * categories present at that time.
     */
    private Fragment[] fragments;

    public ProjectItemPagerAdapter(FragmentManager fm,Context context, List<ProjectBean.ChildCateBean> list) {
        super(fm);
        this.mChildList = list;
        fragments = new Fragment[mChildList.size()];

    }


    @Override
    public Fragment getItem(int position) {
        // A position gets a new fragment only the first time the pager asks for it; later calls
        // return the same instance.
        if (fragments[position] == null) {
            ProjectItemFragment itemFragment = new ProjectItemFragment(mChildList.get(position));
            fragments[position] = itemFragment;
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return mChildList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return StringUtil.trimString(mChildList.get(position).getCate_name());
    }



}
