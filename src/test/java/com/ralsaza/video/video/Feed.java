package com.ralsaza.video.video;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens the player as its callers do and plays its clock on. */
final class Feed {

    private Feed() {
    }

    static ActivityController<PlayerActivity> open(String id, int kind) throws Exception {
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), id, kind)).setup();
        TestServer.await(() -> list(player.get()).getChildCount() > 0);
        prepared();
        return player;
    }

    /** Waits (without time passing on the clock) until the current video has started to play. */
    static void prepared() throws Exception {
        TestServer.await(() -> GSYVideoManager.instance().getMediaPlayer() != null);
    }

    static RecyclerView list(PlayerActivity player) {
        return player.findViewById(R.id.video_list);
    }

    /** The row on screen. */
    static View row(PlayerActivity player) {
        return list(player).getChildAt(0);
    }

    static String title(PlayerActivity player) {
        return ((TextView) row(player).findViewById(R.id.tv_short_title)).getText().toString();
    }

    /** Lets the player's clock (and the server's answers) run on. */
    static void play(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    /** Whether a TextView in the tree shows the text. */
    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The TextView in the tree that shows the text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger dragged over the view from one height to another (pull down to refresh, up for more). */
    static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 15; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 15f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A row put in the server's table, as the other screens' requests would leave it. */
    static JsonObject insert(String table, Object... fieldsAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            row.add((String) fieldsAndValues[i], videoserver.VideoServer.GSON.toJsonTree(fieldsAndValues[i + 1]));
        }
        return TestServer.SERVER.store.insert(table, row);
    }

    /** A course video added on the server, newer than the seeded ones. */
    static JsonObject addVideo(String title, String cateId) {
        return insert("videos", "title", title, "introduction", "", "thumb", "", "video_url", "video/new.mp4",
                "cate_id", cateId, "duration", "20", "video_type", "1", "orientation", "portrait",
                "created_at", 1767000000 + rows("videos").size());
    }

    /** The member starts with nothing watched, answered or collected (other areas seed some). */
    static void noHistory() {
        for (String table : new String[]{"video_logs", "question_logs", "collections", "user_medals"}) {
            rows(table).clear();
        }
    }

    static List<JsonObject> rows(String table) {
        return TestServer.SERVER.store.table(table);
    }

    static JsonObject last(String table) {
        List<JsonObject> rows = rows(table);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
