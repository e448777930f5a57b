/*
 * Robolectric tests of the week-safety screens. On SafetyListActivity they cover the counts, the
 * marking of watched issues, loading more, the order toggle, and the links to the player and a web
 * page. On WeekPlayActivity they cover playback, full screen, collecting, sharing and the watch
 * time logged when an issue ends or is left. Issues are added with Feed.addVideo and a video_type
 * of "2", and watch logs of type "4" are seeded or read in video_logs. The watch helper opens an
 * issue and waits for its title to load before each test goes on.
 */
package com.ralsaza.video.video;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.dialog.ShareDialog;
import com.ralsaza.video.model.ShareDataBean;
import com.ralsaza.video.player.CustomPlayVideo;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;
import com.ralsaza.video.ui.weeksafety.SafetyListActivity;
import com.ralsaza.video.ui.weeksafety.WeekPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ralsaza.video.video.Feed.find;
import static com.ralsaza.video.video.Feed.last;
import static com.ralsaza.video.video.Feed.play;
import static com.ralsaza.video.video.Feed.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videoserver.Store.str;

/** The week-safety issues: their list, its web page and watching one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeekSafetyTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("2");
        Feed.noHistory();
    }

    /**
     * If id is not found inside row, the cast null leads to a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listSortsLoadsMoreAndMarksWhatWasWatched() throws Exception {
        // Nine issues on top of the seeded ones make 12 in all, as 已更新12期 shows; the list holds 10
        // at first and 12 after loading more.
        for (int i = 1; i <= 9; i++) {
            Feed.addVideo("第" + (i + 3) + "周安全", "").addProperty("video_type", "2");
        }
        // A 55-second watch log by user 2 for issue 102 marks an issue as watched. The second
        // row's grey title and 1人观看 are checked below, while the first row must not be grey.
        Feed.insert("video_logs", "user_id", "2", "video_id", "102", "duration", 55, "type", "4");

        SafetyListActivity list = Robolectric.buildActivity(SafetyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 10);
        play(0.5);
        assertEquals("已更新12期", text(list.getWindow().getDecorView(), R.id.tv_update_number));
        assertEquals("每周一期，安全常在", text(list.getWindow().getDecorView(), R.id.tv_slogan_info));
        int grey = ContextCompat.getColor(list, R.color.color_9b9b9b);
        View second = rows.getChildAt(1);
        assertEquals("第2期 | 夏季防暑降温", text(second, R.id.tv_item_title));
        assertTrue(text(second, R.id.tv_item_watch).endsWith("1人观看"));
        assertEquals(grey, ((TextView) second.findViewById(R.id.tv_item_title)).getCurrentTextColor());
        assertFalse(grey == ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_title)).getCurrentTextColor());
        // Loading more is done by dragging refreshLayout upward, from 620 to 20, with the list at
        // position 9, which takes the count from 10 to 12.
        rows.scrollToPosition(9);
        play(0.5);
        Feed.drag(list.findViewById(R.id.refreshLayout), 620, 20);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 12);

        // tv_order_list switches the order: the list reloads to 10 and its label reads 倒序, with
        // the newest issue, 第12期, on top and marked new.
        list.findViewById(R.id.tv_order_list).performClick();
        TestServer.await(() -> rows.getAdapter().getItemCount() == 10);
        play(0.5);
        rows.scrollToPosition(0);
        play(0.5);
        assertEquals("倒序", text(list.getWindow().getDecorView(), R.id.tv_order_list));
        View newest = rows.getChildAt(0);
        assertEquals("第12期 | 第12周安全", text(newest, R.id.tv_item_title));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_item_isnew).getVisibility());

        // Clicking a row starts WeekPlayActivity and marks the row watched at once, with 1人观看 and
        // a grey title. The default true passed to getBooleanExtra makes the check fail if the
        // is_portrait extra is absent.
        newest.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(WeekPlayActivity.class.getName(), play.getComponent().getClassName());
        assertFalse(play.getBooleanExtra("is_portrait", true));
        assertTrue(text(newest, R.id.tv_item_watch).endsWith("1人观看"));
        assertEquals(grey, ((TextView) newest.findViewById(R.id.tv_item_title)).getCurrentTextColor());
        newest.findViewById(R.id.iv_play_full).performClick();
        // iv_play_full starts the player with is_portrait true; the default here is false, so the
        // extra has to be present and true.
        assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("is_portrait", false));

        // iv_jump_to_web starts SimpleWebViewActivity, which is built from that Intent so that its
        // WebView shadow can report the URL it loaded.
        list.findViewById(R.id.iv_jump_to_web).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, web).setup().get();
        assertEquals("https://www.baidu.com", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Calls Feed.prepared only when the player view is visible, because an issue without a video,
     * such as 103, keeps it GONE.
     */
    private static ActivityController<WeekPlayActivity> watch(String id, boolean full) throws Exception {
        ActivityController<WeekPlayActivity> week = Robolectric.buildActivity(WeekPlayActivity.class,
                WeekPlayActivity.createIntent(RuntimeEnvironment.getApplication(), id, full)).setup();
        TextView title = week.get().findViewById(R.id.tv_detail_title);
        TestServer.await(() -> title.getText().length() > 0);
        if (week.get().findViewById(R.id.detail_player).getVisibility() == View.VISIBLE) {
            Feed.prepared();
        }
        return week;
    }

    @Test
    public void watchFullScreenCollectShareAndLeaveLogsTheTime() throws Exception {
        // As in the player test, a fresh ShareDataBean is set first, and sharing to friends then
        // gives the 分享错误 toast.
        MyApplication.shareDataBean = new ShareDataBean();
        WeekPlayActivity week = watch("101", false).get();
        CustomPlayVideo player = week.findViewById(R.id.detail_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("复工前的设备检查与人员教育", ((TextView) week.findViewById(R.id.tv_introduction)).getText().toString());

        // The first back press only leaves full screen without finishing; the second one further
        // down finishes the activity.
        player.getFullscreenButton().performClick();
        assertTrue(player.isIfCurrentIsFullscreen());
        week.onBackPressed();
        assertFalse(player.isIfCurrentIsFullscreen());
        assertFalse(week.isFinishing());

        // Feed.find locates a view in the player by its text: 收藏 adds a collections row for issue
        // 101.
        find(player, "收藏").performClick();
        TestServer.await(() -> rows("collections").size() == 1);
        assertEquals("101", str(last("collections"), "video_id"));
        find(player, "分享").performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.ll_share_friend).performClick();
        play(0.5);
        assertEquals("分享错误", ShadowToast.getTextOfLatestToast());

        // After play(4) and leaving, one video_logs row of type "4" is written. Its duration may
        // be 4 or 5 seconds, and the assertion message shows the value when it falls outside that
        // range.
        play(4);
        week.onBackPressed();
        assertTrue(week.isFinishing());
        TestServer.await(() -> rows("video_logs").size() == 1);
        assertEquals("4", str(last("video_logs"), "type"));
        int seconds = last("video_logs").get("duration").getAsInt();
        assertTrue(seconds + "s", seconds >= 4 && seconds <= 5);
    }

    @Test
    public void aFullScreenStartPlaysToTheEndAndAnIssueWithoutVideoShowsOnlyItsText() throws Exception {
        // Started in full screen, issue 102 is played with play(16): its log records a duration of
        // 15, and user 2's learn_time reads 15.
        WeekPlayActivity week = watch("102", true).get();
        CustomPlayVideo player = week.findViewById(R.id.detail_player);
        assertTrue(player.isIfCurrentIsFullscreen());
        play(16);
        TestServer.await(() -> rows("video_logs").size() == 1);
        assertEquals("15", str(last("video_logs"), "duration"));
        assertEquals("15", str(TestServer.SERVER.store.find("users", "user_id", "2"), "learn_time"));

        // Issue 103 has no video, so its title shows while the player stays GONE, and watch skips
        // Feed.prepared for it.
        WeekPlayActivity text = watch("103", false).get();
        assertEquals("雨季防汛检查", ((TextView) text.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.detail_player).getVisibility());
    }
}
