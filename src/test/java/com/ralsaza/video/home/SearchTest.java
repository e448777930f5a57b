/*
 * Tests the Found tab's category list and the search screen against the test server. Before each
 * test, TestServer.reset restores the store, so seeded counts such as three categories and two hot
 * words hold. The first test follows a category tap into Project2Activity, adds a top category to
 * the store and switches tabs to see it appear. The second drives SearchActivity through Enter
 * presses, hot and history words, result taps, the close button and cancel. The title and enter
 * helpers lay out a word row and send a whole key press.
 */
package com.ralsaza.video.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.ui.project.Project2Activity;
import com.ralsaza.video.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void foundTabOpensCategoriesAndSearch() throws Exception {
        MainActivity main = Screens.main("2");
        ((RadioButton) main.findViewById(R.id.rb_found)).performClick();
        Screens.idle();
        RecyclerView cates = main.findViewById(R.id.rcv_class_info);
        // The adapter may be absent until the categories arrive; waiting for it keeps the count
        // check from failing on null.
        TestServer.await(() -> cates.getAdapter() != null);
        assertEquals(3, cates.getAdapter().getItemCount());
        // Row 1 is the second top category; its pid and title travel to Project2Activity as
        // extras.
        Screens.row(cates, 1).performClick();
        Intent project = Screens.next(main, Project2Activity.class);
        assertEquals("2", project.getStringExtra("pid"));
        assertEquals("消防安全", project.getStringExtra("title"));

        // A new top category shows when the tab comes back.
        JsonObject cate = new JsonObject();
        cate.addProperty("pid", "0");
        cate.addProperty("cate_name", "交通安全");
        // The category is stored with pid 0. After the tab is left and chosen again, the list
        // grows from three to four.
        TestServer.SERVER.store.insert("cates", cate);
        ((RadioButton) main.findViewById(R.id.rb_home)).performClick();
        ((RadioButton) main.findViewById(R.id.rb_found)).performClick();
        TestServer.await(() -> cates.getAdapter().getItemCount() == 4);

        main.findViewById(R.id.ll_jump_search).performClick();
        Screens.next(main, SearchActivity.class);
    }

    @Test
    public void searchByEnterAndWordsThenClear() throws Exception {
        TestServer.loggedInAs("2");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = search.findViewById(R.id.rcv_log_history);
        RecyclerView hot = search.findViewById(R.id.rcv_log_hot);
        RecyclerView results = search.findViewById(R.id.rcv_serach_result);
        // Hot words come from the server, so the test waits for both before reading the first.
        // History already holds a word for user 2.
        TestServer.await(() -> hot.getAdapter().getItemCount() == 2);
        assertEquals("灭火器", title(hot, 0).getText().toString());
        assertEquals("安全帽", title(history, 0).getText().toString());

        EditText keyword = search.findViewById(R.id.et_input_keyword);
        // Enter on an empty box is refused with a toast.
        enter(keyword);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        keyword.setText("逃生");
        enter(keyword);
        // The three conditions are awaited together: the result list is visible, it holds one
        // match, and history has grown to three words.
        TestServer.await(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1
                && history.getAdapter().getItemCount() == 3);
        View row = Screens.row(results, 0);
        assertEquals("浓烟中的逃生", ((TextView) row.findViewById(R.id.tv_result_title)).getText().toString());
        assertEquals("火场逃生", ((TextView) row.findViewById(R.id.tv_result_cate)).getText().toString());
        // The search is logged in the store: the fourth row of search_logs carries the new
        // keyword.
        assertEquals("逃生", Store.str(TestServer.SERVER.store.table("search_logs").get(3), "title"));
        row.performClick();
        // The tapped result's video id travels to the player as the video_id extra.
        assertEquals("5", Screens.next(search, PlayerActivity.class).getStringExtra("video_id"));

        // Closing the results brings back the log panel, with the latest search now first in
        // history.
        search.findViewById(R.id.iv_search_close).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_show_log).getVisibility());
        assertEquals("逃生", title(history, 0).getText().toString());

        keyword.setText("地震");
        enter(keyword);
        // A search with no match still shows the result list, but its first row has no title view;
        // that is how the test tells an empty result apart.
        TestServer.await(() -> results.getVisibility() == View.VISIBLE && Screens.row(results, 0).findViewById(R.id.tv_result_title) == null);

        // Tapping a hot word copies it into the box and searches without Enter.
        title(hot, 0).performClick();
        assertEquals("灭火器", keyword.getText().toString());
        TestServer.await(() -> Screens.row(results, 0).findViewById(R.id.tv_result_title) != null);
        assertEquals("干粉灭火器的使用", ((TextView) Screens.row(results, 0).findViewById(R.id.tv_result_title)).getText().toString());

        search.findViewById(R.id.tv_cancel_serach).performClick();
        assertTrue(search.isFinishing());
    }

    /**
     * Lays out the word list and returns the title view of the row at position. It throws a
     * NullPointerException when that position has no view holder.
     */
    private static TextView title(RecyclerView words, int position) {
        return Screens.row(words, position).findViewById(R.id.tv_log_title);
    }

    /**
     * Sends both halves of an Enter press, then runs the main looper so the screen's reaction is
     * visible to the asserts that follow.
     */
    private static void enter(EditText keyword) {
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.idle();
    }
}
