/*
 * Supplies one MineTrainTypeFragment per PageTypeBean to a view pager and uses the bean's title
 * name, passed through StringUtil.trimString, as the tab title. Fragments are cached in a public
 * array indexed by position. getItem fills a slot on first creation, and instantiateItem records
 * whichever fragment the pager actually attaches.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.PageTypeBean;
import com.ralsaza.video.ui.mine.MineTrainTypeFragment;

import java.util.List;

public class MineTrainTypeAdapter extends FragmentPagerAdapter {

    private List<PageTypeBean> mTitlelist;
    public MineTrainTypeFragment[] fragments;

    public MineTrainTypeAdapter(FragmentManager fm,Context context, List<PageTypeBean> titlelist) {
        super(fm);
        this.mTitlelist = titlelist;
        // The array length is fixed here, so the cache covers only the positions that were in the
        // list at construction.
        fragments = new MineTrainTypeFragment[mTitlelist.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // Creates the fragment only once per position; later calls return the cached instance.
        if (fragments[position] == null) {
            PageTypeBean typeBean = mTitlelist.get(position);
            fragments[position] = new MineTrainTypeFragment(typeBean);
        }
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a recreation the pager reuses the restored fragment without calling getItem.
        fragments[position] = (MineTrainTypeFragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    @Override
    public int getCount() {
        return mTitlelist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return StringUtil.trimString(mTitlelist.get(position).getTitleName());
    }

}
