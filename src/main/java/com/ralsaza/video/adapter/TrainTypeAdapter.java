package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.PageTypeBean;
import com.ralsaza.video.ui.manager.train.TrainTypeFragment;

import java.util.List;

/**
 * Describe:职业培训页面ViewPager适配器
 */
public class TrainTypeAdapter extends FragmentPagerAdapter{
    //页面标题列表
   private List<PageTypeBean> mTitlelist;
    /**
     * Has one slot per title, filled by instantiateItem with the fragment the pager shows. The size
     * is fixed at construction, so titles added later have no slot.
     */
    public TrainTypeFragment[] fragments;

    public TrainTypeAdapter(FragmentManager fm, Context context, List<PageTypeBean> titlelist) {
        super(fm);
        mTitlelist = titlelist;
        fragments = new TrainTypeFragment[mTitlelist.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment already built for this position instead of creating a second one.
        if (fragments[position] == null) {
            PageTypeBean dataBean = mTitlelist.get(position);
            //按需创建并缓存Fragment
            fragments[position] = new TrainTypeFragment(dataBean) ;
        }
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a recreation the pager reuses the restored fragment without calling getItem.
        fragments[position] = (TrainTypeFragment) super.instantiateItem(container, position);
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
