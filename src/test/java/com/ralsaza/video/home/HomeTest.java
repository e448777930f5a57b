/*
 * Checks the pages of the home tab inside MainActivity. The Recommend page must load its week
 * title, banners, recommended list and newest list. A video the user has watched drops out of the
 * recommendations after a pull-to-refresh. Each tappable element must start the expected screen
 * with the expected extras. The other four pages each show a six-item grid.
 */
package com.ralsaza.video.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.main.HomeFragment;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.main.fragment.HumorCourseFragment;
import com.ralsaza.video.ui.main.fragment.KnowledgeFragment;
import com.ralsaza.video.ui.main.fragment.RecommendFragment;
import com.ralsaza.video.ui.main.fragment.SituationShowFragment;
import com.ralsaza.video.ui.main.fragment.ToolintroductionFragment;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.ui.subject.NewVideoActivity;
import com.ralsaza.video.ui.subject.SubjectListActivity;
import com.ralsaza.video.ui.weeksafety.SafetyListActivity;
import com.ralsaza.video.ui.weeksafety.WeekPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /**
     * Takes the first fragment of the activity as HomeFragment and returns the view of the first
     * child fragment of the given type. It only finds pages the pager has already created, which
     * is why the grid test switches pages first.
     */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void feedShowsVideosAndOpensThem() throws Exception {
        MainActivity main = Screens.main("1");
        View page = page(main, RecommendFragment.class);
        TextView weekTitle = page.findViewById(R.id.tv_week_title);
        // The title fills in only after the server replies, so it is polled before the checks
        // below.
        TestServer.await(() -> weekTitle.getText().length() > 0);
        assertEquals("雨季防汛检查", weekTitle.getText().toString());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.bannerView)).getAdapter().getCount());
        RecyclerView recommended = page.findViewById(R.id.rv_recommend_video_list);
        RecyclerView newest = page.findViewById(R.id.rv_common_list);
        assertEquals(6, recommended.getAdapter().getItemCount());
        // The newest list counts one item on top of its six videos, and its row 1 opens video 6
        // further down.
        assertEquals(1 + 6, newest.getAdapter().getItemCount());

        // Watching a video takes it out of the recommendations at the next pull.
        JsonObject log = new JsonObject();
        log.addProperty("user_id", "1");
        log.addProperty("video_id", "6");
        log.addProperty("duration", "38");
        // A viewing log of video 6 by user 1 is what removes it from that user's recommendations
        // once the page reloads.
        TestServer.SERVER.store.insert("video_logs", log);
        Screens.pullDown(page.findViewById(R.id.vRefresh));
        // The pull must reload the list, which goes from 6 recommendations to 5.
        TestServer.await(() -> recommended.getAdapter().getItemCount() == 5);

        page.findViewById(R.id.ll_jump_weekplay).performClick();
        assertEquals("103", Screens.next(main, WeekPlayActivity.class).getStringExtra("week_safe_id"));
        page.findViewById(R.id.sd_mian_header_tuijian).performClick();
        // The header and the first recommendation both open video 5 with VIDEO_BY_ID, while the
        // newest list uses VIDEO_BY_NEWST_ID.
        assertPlayer(Screens.next(main, PlayerActivity.class), "5", PlayerActivity.VIDEO_BY_ID);
        Screens.row(recommended, 0).performClick();
        assertPlayer(Screens.next(main, PlayerActivity.class), "5", PlayerActivity.VIDEO_BY_ID);
        Screens.row(newest, 1).performClick();
        assertPlayer(Screens.next(main, PlayerActivity.class), "6", PlayerActivity.VIDEO_BY_NEWST_ID);
        ViewPager banners = page.findViewById(R.id.bannerView);
        banners.getChildAt(0).performClick();
        assertEquals("4", Screens.next(main, PlayerActivity.class).getStringExtra("video_id"));
        page.findViewById(R.id.tv_hot_more).performClick();
        Screens.next(main, SubjectListActivity.class);
        page.findViewById(R.id.tv_recommend_more).performClick();
        Screens.next(main, NewVideoActivity.class);
        page.findViewById(R.id.tv_look_old).performClick();
        Screens.next(main, SafetyListActivity.class);
    }

    /**
     * A missing video_type reads as 0, so it passes only if the expected type is 0.
     */
    private static void assertPlayer(Intent intent, String videoId, int type) {
        assertEquals(videoId, intent.getStringExtra("video_id"));
        assertEquals(type, intent.getIntExtra("video_type", 0));
    }

    @Test
    public void otherPagesShowTheirGrids() {
        MainActivity main = Screens.main("2");
        ViewPager pager = main.findViewById(R.id.view_pager);
        Class<?>[] pages = {KnowledgeFragment.class, HumorCourseFragment.class, SituationShowFragment.class,
                ToolintroductionFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // Pager index 0 is the Recommend page, so the four pages here sit at indexes 1 to 4.
            pager.setCurrentItem(i + 1);
            Screens.idle();
            RecyclerView grid = page(main, (Class<? extends Fragment>) pages[i]).findViewById(R.id.rv_common_list);
            assertEquals(6, grid.getAdapter().getItemCount());
            // Row 0 is laid out first if needed, and each page's first video carries the same
            // title.
            TextView title = Screens.row(grid, 0).findViewById(R.id.tv_video_title);
            assertEquals("工作与安全", title.getText().toString());
        }
    }
}
