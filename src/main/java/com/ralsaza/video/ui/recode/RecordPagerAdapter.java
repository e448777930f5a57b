/*
 * Supplies the three record list tabs to a ViewPager, creating each fragment on first request and
 * caching it so refreshData can reach every page that has been built.
 */
package com.ralsaza.video.ui.recode;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsaza.video.R;

/**
 * 记录列表viewpager
 */
public class RecordPagerAdapter extends FragmentPagerAdapter {
    private final String[] TITLES ;
    private RecordBaseFragment[] fragments;
    public RecordPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The titles come from a string array resource and also size the cache, while getCount is
        // fixed at 3, so the array needs at least three entries.
        TITLES =context.getResources().getStringArray(R.array.record_list);
        fragments = new RecordBaseFragment[TITLES.length];
    }



    @Override
    public Fragment getItem(int position) {
        // Cached instances are reused; a position other than 0, 1 or 2 leaves its slot null and
        // returns null.
        if (fragments[position] == null){
            switch (position){
                case 0:
                    fragments[position] = AllRecordFragment.newInstance();
                    break;
                case 1:
                    fragments[position] = MeUploadFragment.newInstance();
                    break;
                case 2:
                    fragments[position] = DraftRecordFragment.newInstance();
                    break;
            }
        }


        return fragments[position];
    }

    /**
     * Only pages that have already been created are told to update.
     */
    public void refreshData(){
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null){
                fragments[i].updateData();
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return 3;
    }
}
