/*
 * Tests the vertical video feed. Feed opens PlayerActivity as its callers do, and Feed.play
 * advances the main looper clock. Tests check titles, the replay-or-next panel, and the watch logs
 * sent to the server when the player closes or moves on. They also check landscape turning, the
 * album page and how bad input closes the player. Before each test the store is reset, user 2
 * logged in and history tables emptied, so logs come only from the test.
 */
package com.ralsaza.video.video;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.player.BrangeActivity;
import com.ralsaza.video.ui.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.ralsaza.video.video.Feed.last;
import static com.ralsaza.video.video.Feed.play;
import static com.ralsaza.video.video.Feed.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vertical feed: its five kinds, swiping, the end panel, watch logs, landscape and the album. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("2");
        // Runs after the reset, which would otherwise bring the seeded history back.
        Feed.noHistory();
    }

    @Test
    public void eachKindOpensItsFeedAndLogsWatchTimeWithItsType() throws Exception {
        // Rows the train feed reads: train 1 of company 1 over category 1, a question log and a
        // 30-second watch log within that train.
        Feed.insert("trains", "id", "1", "company_id", "1", "name", "新员工培训", "cate_ids", "1");
        Feed.insert("question_logs", "user_id", "2", "question_id", "6", "status", "2");
        Feed.insert("video_logs", "user_id", "2", "video_id", "1", "duration", 30, "train_id", "1");

        // Each row holds the id, the kind, the expected first title, the expected log type and the
        // expected train_id, which is empty except for the train kind.
        Object[][] kinds = {
                {"2", PlayerActivity.VIDEO_BY_ID, "安全带挂点选择", "1", ""},
                {"2", PlayerActivity.VIDEO_BY_UID, "浓烟中的逃生", "3", ""},
                {"21", PlayerActivity.VIDEO_BY_CATE_ID, "干粉灭火器的使用", "1", ""},
                {"1", PlayerActivity.VIDEO_BY_TRAIN_ID, "安全带挂点选择", "2", "1"},
                {"5", PlayerActivity.VIDEO_BY_NEWST_ID, "浓烟中的逃生", "1", ""},
        };
        for (Object[] kind : kinds) {
            ActivityController<PlayerActivity> player = Feed.open((String) kind[0], (Integer) kind[1]);
            assertEquals(kind[2], title(player.get()));
            // Three seconds on the clock gives the log some watch time.
            play(3);
            // The log is written only when the player closes, so the count is taken before destroy
            // and the wait is for exactly one more.
            int logs = Feed.rows("video_logs").size();
            player.pause().stop().destroy();
            TestServer.await(() -> Feed.rows("video_logs").size() == logs + 1);
            JsonObject log = last("video_logs");
            assertEquals(kind[3], videoserver.Store.str(log, "type"));
            assertEquals(kind[4], videoserver.Store.str(log, "train_id"));
        }
    }

    private static void answeredRight(String... questionIds) {
        for (String id : questionIds) {
            // Status 1 rows mark questions as answered right.
            Feed.insert("question_logs", "user_id", "2", "question_id", id, "status", "1");
        }
    }

    /** The last watch log is of the video, for the seconds played (rounded up, give or take a scroll). */
    private static void assertLog(String videoId, int seconds) {
        JsonObject log = last("video_logs");
        assertEquals(videoId, videoserver.Store.str(log, "video_id"));
        int duration = log.get("duration").getAsInt();
        // The failure message shows the value; up to 2 seconds over the expected time passes.
        assertTrue(duration + "s", duration >= seconds && duration <= seconds + 2);
    }

    @Test
    public void swipeEndPanelReplayNextAndQuitLogWatchTime() throws Exception {
        answeredRight("2", "3");
        ActivityController<PlayerActivity> controller = Feed.open("2", PlayerActivity.VIDEO_BY_ID);
        PlayerActivity player = controller.get();
        View panel = player.findViewById(R.id.Rl_replay_or_next);

        // After 16 seconds the end panel is up, and a log for video 2 of 45 to 47 seconds already
        // exists.
        play(16);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertLog("2", 45);
        player.findViewById(R.id.iv_video_next).performClick();
        play(1);
        Feed.prepared();
        assertEquals("脚手架上的作业", title(player));
        play(5);

        RecyclerView list = Feed.list(player);
        // Scrolling up one list height goes back to the previous video. Leaving video 3 after 5
        // seconds logs 5 to 7 seconds.
        list.smoothScrollBy(0, -list.getHeight());
        play(1);
        Feed.prepared();
        assertEquals("安全带挂点选择", title(player));
        assertLog("3", 5);

        play(16);
        assertEquals(View.VISIBLE, panel.getVisibility());
        player.findViewById(R.id.iv_video_replay).performClick();
        // Replay hides the panel at once, before any clock time passes.
        assertEquals(View.GONE, panel.getVisibility());
        Feed.prepared();
        play(3);
        player.findViewById(R.id.iv_quit_play).performClick();
        assertTrue(player.isFinishing());
        // Quit only finishes the activity. The log is sent once the controller runs pause, stop
        // and destroy, and play(0.5) runs two 250 ms steps so the request lands.
        controller.pause().stop().destroy();
        play(0.5);
        assertLog("2", 3);
    }

    @Test
    public void landscapeVideoTurnsAndComesBack() throws Exception {
        PlayerActivity player = Feed.open("3", PlayerActivity.VIDEO_BY_ID).get();
        View row = Feed.row(player);
        View turn = row.findViewById(R.id.iv_video_hengping);
        assertEquals(View.VISIBLE, turn.getVisibility());
        turn.performClick();
        // Turning rotates the player by 90 degrees and hides the tools and quit button; the back
        // button restores rotation 0.
        assertEquals(90f, row.findViewById(R.id.video_item_player).getRotation(), 0f);
        assertEquals(View.GONE, row.findViewById(R.id.ll_tools_root_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.iv_quit_play).getVisibility());
        row.findViewById(R.id.iv_back_shuping).performClick();
        assertEquals(0f, row.findViewById(R.id.video_item_player).getRotation(), 0f);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_tools_root_view).getVisibility());

        // A portrait video shows no turn button.
        PlayerActivity portrait = Feed.open("2", PlayerActivity.VIDEO_BY_ID).get();
        assertEquals(View.GONE, Feed.row(portrait).findViewById(R.id.iv_video_hengping).getVisibility());
    }

    @Test
    public void albumPageOpensItsVideoInANewPlayer() throws Exception {
        PlayerActivity player = Feed.open("2", PlayerActivity.VIDEO_BY_ID).get();
        Feed.row(player).findViewById(R.id.sd_video_album).performClick();
        play(1);
        TextView album = player.findViewById(R.id.tv_album_title);
        TestServer.await(() -> album.getText().length() > 0);
        // Tapping the album moves the pager to page 1, the album page of a two-video album.
        assertEquals(1, ((android.support.v4.view.ViewPager) player.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("高处作业", ((TextView) player.findViewById(R.id.tv_album_title)).getText().toString());
        assertEquals("#高处作业", ((TextView) player.findViewById(R.id.tv_album_tag)).getText().toString());
        RecyclerView grid = player.findViewById(R.id.rv_common_list);
        assertEquals(2, grid.getAdapter().getItemCount());

        // The second album video opens BrangeActivity. That closes both itself and the old player,
        // then starts a new player on the chosen video.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent brange = shadowOf(player).getNextStartedActivity();
        assertEquals(BrangeActivity.class.getName(), brange.getComponent().getClassName());
        BrangeActivity bridge = Robolectric.buildActivity(BrangeActivity.class, brange).setup().get();
        assertTrue(player.isFinishing());
        assertTrue(bridge.isFinishing());
        Intent reopened = shadowOf(bridge).getNextStartedActivity();
        PlayerActivity next = Robolectric.buildActivity(PlayerActivity.class, reopened).setup().get();
        TestServer.await(() -> Feed.list(next).getChildCount() > 0);
        assertEquals("脚手架上的作业", title(next));
    }

    @Test
    public void anEmptyIdOrKindClosesThePlayer() {
        Intent noId = PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "", PlayerActivity.VIDEO_BY_ID);
        // An empty id or kind 0 makes the player finish during setup, with no server wait.
        assertTrue(Robolectric.buildActivity(PlayerActivity.class, noId).setup().get().isFinishing());
        Intent noKind = PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "2", 0);
        assertTrue(Robolectric.buildActivity(PlayerActivity.class, noKind).setup().get().isFinishing());
    }

    @Test
    public void anUnknownVideoShowsTheServersMessage() throws Exception {
        // Id 999 is unknown to the server, whose message comes back as a toast.
        Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "999", PlayerActivity.VIDEO_BY_ID)).setup();
        TestServer.await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
