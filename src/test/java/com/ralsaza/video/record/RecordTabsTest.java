/*
 * Tests the main screen's records tab. Ten records by user 2 are seeded, user 1 opens the tab, and
 * the lists of the child fragments that the RecordFragment hosts are read. The test checks paging
 * by ten, newest-first order, the second tab's single record and the detail intent a tap starts.
 */
package com.ralsaza.video.record;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.main.RecordFragment;
import com.ralsaza.video.ui.recode.RecordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordTabsTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /**
     * Takes the last RecordFragment among main's fragments, then the list of its page-th child
     * fragment. It expects the records tab to be open already, as Screens.recordTab leaves it.
     */
    static RecyclerView list(MainActivity main, int page) {
        RecordFragment records = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordFragment) {
                records = (RecordFragment) f;
            }
        }
        Fragment tab = records.getChildFragmentManager().getFragments().get(page);
        return tab.getView().findViewById(R.id.rv_common_list);
    }

    @Test
    public void tabsPageTheRecordsTheUserMaySeeAndOpenTheDetail() throws Exception {
        // Commit times run from 1700000001 to 1700000010, so 班前检查10 is the newest of these and
        // 班前检查1 the oldest.
        for (int i = 1; i <= 10; i++) {
            Screens.record("2", "班前检查" + i, "其他", 1700000000L + i, "0");
        }
        MainActivity main = Screens.recordTab("1");

        // Ten a page, newest first; scrolling to the end of the list loads the next page. The other
        // member's private record stays out.
        RecyclerView all = list(main, 0);
        TestServer.await(() -> Screens.rows(all).size() == 10);
        // Scrolling sits inside the condition so it repeats until the second page arrives. 12 is
        // ten seeded here plus two earlier records user 1 may see.
        TestServer.await(() -> {
            TestServer.scrollToEnd(all);
            return Screens.rows(all).size() == 12;
        });
        List<String> rows = Screens.rows(all);
        // Both earlier records are newer than the ten seeded here, so they lead the list.
        assertEquals(Arrays.asList("脚手架作业人员未系安全带", "二号仓库货架未固定，存在倾倒风险", "班前检查10"), rows.subList(0, 3));
        assertEquals("班前检查1", rows.get(11));
        // Page 1 is the second tab, expected to hold one record only.
        RecyclerView mine = list(main, 1);
        TestServer.await(() -> Screens.rows(mine).size() == 1);
        assertEquals("二号仓库货架未固定，存在倾倒风险", Screens.rows(mine).get(0));

        Screens.row(all, "脚手架作业人员未系安全带").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped record is seeded with id 2, and the intent carries it as record_id.
        assertEquals("2", next.getStringExtra("record_id"));
    }
}
