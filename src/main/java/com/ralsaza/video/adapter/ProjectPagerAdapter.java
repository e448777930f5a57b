/*
 * Supplies one pager page per category entry, titled with the entry's trimmed category name.
 * Fragments are created the first time each page is requested and cached in an array sized from
 * the list at construction. Valid positions are therefore bounded by the list size seen in the
 * constructor.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.ui.project.ProjectFragment;

import java.util.List;

public class ProjectPagerAdapter extends FragmentPagerAdapter {
    private List<ProjectBean> mTitlelist;
    private Fragment[] fragments;

    public ProjectPagerAdapter(FragmentManager fm, Context context, List<ProjectBean> titlelist) {
        super(fm);
        this.mTitlelist = titlelist;
        fragments = new Fragment[mTitlelist.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // A null category entry gets a plain empty Fragment; otherwise a ProjectFragment is built
        // from that entry's child categories and reused on later requests.
        if (fragments[position] == null) {
            ProjectBean mProjectBean = mTitlelist.get(position);
            if (mProjectBean == null) {
                fragments[position] = new Fragment();
            }else{
                fragments[position] = new ProjectFragment(mProjectBean.getChildCate());
            }
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return mTitlelist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return StringUtil.trimString(mTitlelist.get(position).getCate_name());
    }
}
