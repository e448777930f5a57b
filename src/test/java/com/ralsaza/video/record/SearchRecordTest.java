/*
 * Tests the record search screen reached from the records tab's search icon. Its list first shows
 * categories. Tapping one searches that category and shows it in the header, and a keyword entered
 * with Enter replaces the results. A result opens the detail, while a blank keyword or no match
 * shows a toast.
 */
package com.ralsaza.video.record;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.recode.RecordDetailActivity;
import com.ralsaza.video.ui.recode.SearchRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchRecordTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /**
     * Builds the search screen from the intent main really started, so it gets the same extras as
     * in the app.
     */
    private static SearchRecordActivity openSearch(String userId) {
        MainActivity main = Screens.recordTab(userId);
        main.findViewById(R.id.iv_jump_to_search).performClick();
        return Robolectric.buildActivity(SearchRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the keyword and presses Enter. */
    private static void enter(SearchRecordActivity search, String keyword) {
        EditText field = search.findViewById(R.id.et_input_keyword);
        field.setText(keyword);
        // Sends a whole key press, down then up, as a keyboard would.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchByCategoryAndByKeywordOpensTheDetail() throws Exception {
        SearchRecordActivity search = openSearch("2");
        RecyclerView list = search.findViewById(R.id.rv_common_list);
        // Lays the list out so view holders exist for findViewHolderForAdapterPosition.
        Screens.rows(list);
        // The category list comes first: tapping one searches that category.
        RecyclerView.ViewHolder category = list.findViewHolderForAdapterPosition(3);
        assertEquals("安全隐患", ((TextView) category.itemView.findViewById(R.id.tv_search_record)).getText().toString());
        category.itemView.performClick();
        // Results replace the categories in the same list. User 2 may see two 安全隐患 records.
        TestServer.await(() -> Screens.rows(list).size() == 2);
        assertEquals(Arrays.asList("配电箱门未上锁", "二号仓库货架未固定，存在倾倒风险"), Screens.rows(list));
        assertEquals("安全隐患", ((TextView) search.findViewById(R.id.tv_search_by_detail)).getText().toString());

        enter(search, "脚手架");
        // A keyword search replaces the category results rather than adding to them.
        TestServer.await(() -> Screens.rows(list).size() == 1);
        assertEquals(Collections.singletonList("脚手架作业人员未系安全带"), Screens.rows(list));
        Screens.row(list, "脚手架作业人员未系安全带").performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("record_id"));
    }

    @Test
    public void emptyKeywordAndNoMatchAreTold() throws Exception {
        SearchRecordActivity search = openSearch("1");
        enter(search, "  ");
        // Spaces count as empty, and the toast is checked at once with no wait, so it comes before
        // any request.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // The manager can't see the member's private record.
        enter(search, "配电箱");
        // The only record matching 配电箱 is the member's private one, so manager user 1 gets the
        // no-result toast.
        TestServer.await(() -> "没有搜索到结果".equals(ShadowToast.getTextOfLatestToast()));
    }
}
