/*
 * Supplies the home tab's five pages to a ViewPager by position, creating each fragment through
 * its newInstance factory when the pager asks for it.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsaza.video.ui.main.fragment.HumorCourseFragment;
import com.ralsaza.video.ui.main.fragment.KnowledgeFragment;
import com.ralsaza.video.ui.main.fragment.RecommendFragment;
import com.ralsaza.video.ui.main.fragment.SituationShowFragment;
import com.ralsaza.video.ui.main.fragment.ToolintroductionFragment;

/**
 * The home tab's pages: the recommend page first, then the video knowledge, humour course,
 * situation show and tool introduction pages.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 1 to 4 pick the other pages; 0 and any position outside that range fall to the
        // default, the recommend page.
        switch (position) {
            case 1:
                return KnowledgeFragment.newInstance();
            case 2:
                return HumorCourseFragment.newInstance();
            case 3:
                return SituationShowFragment.newInstance();
            case 4:
                return ToolintroductionFragment.newInstance();
            default:
                return RecommendFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of pages the switch can return; raising it without a new
        // case would show the recommend page again.
        return 5;
    }
}
