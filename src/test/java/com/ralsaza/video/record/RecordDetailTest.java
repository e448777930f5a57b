/*
 * Tests the record detail screen against the test server's store. Each test seeds or picks a
 * record, opens the screen with the intent its own createIntent builds, and waits for the server's
 * answer before it checks anything. Tests check the text fields, the photo and video grid, and the
 * screens it starts, and that another member's private record shows only a toast. The store is
 * reset and user 1 logged in before each test.
 */
package com.ralsaza.video.record;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.recode.RecordDetailActivity;
import com.ralsaza.video.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordDetailTest {

    @Before
    public void setUp() {
        // Clears rows an earlier test inserted before the login is set, so each test sees only the
        // seeded rows plus its own.
        TestServer.reset();
        TestServer.loggedInAs("1");
    }

    /**
     * setup runs the activity through create, start and resume, so its load request has already
     * gone out when this returns.
     */
    private static RecordDetailActivity open(String recordId) {
        return Robolectric.buildActivity(RecordDetailActivity.class,
                RecordDetailActivity.createIntent(RuntimeEnvironment.getApplication(), recordId)).setup().get();
    }

    private static String text(RecordDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheFieldsAndThePhotoAndVideo() throws Exception {
        // Seeded user 2 is the record's author. Giving it department 7 and adding that department
        // lets the detail show a department name.
        JsonObject author = TestServer.SERVER.store.find("users", "user_id", "2");
        author.addProperty("department_id", "7");
        JsonObject department = new JsonObject();
        department.addProperty("id", "7");
        department.addProperty("name", "安全部");
        TestServer.SERVER.store.insert("departments", department);
        // The image base comes from a system property, so the expected URLs match whatever base
        // the build sets. event_url joins both media with a comma, photo first.
        String img = System.getProperty("video.img_url");
        JsonObject record = Screens.record("2", "吊装区域未设警戒线", "安全隐患", 1765000000L, "0");
        record.addProperty("event_url", img + "IMG_1.jpg," + img + "VID_1.mp4");

        RecordDetailActivity detail = open(Store.str(record, "id"));
        // The author name appears only after the server answers, so waiting on it keeps the field
        // checks below from racing the load.
        TestServer.await(() -> text(detail, R.id.tv_record_username).equals("李员工"));
        assertEquals("安全部", text(detail, R.id.tv_record_user_department));
        assertEquals("吊装区域未设警戒线", text(detail, R.id.tv_record_content));
        // The project is the one Screens.record always writes.
        assertEquals("二号仓库", text(detail, R.id.tv_record_project));
        assertEquals("安全隐患", text(detail, R.id.tv_record_detail));
        // show_status "0" is expected to read as 公开.
        assertEquals("公开", text(detail, R.id.tv_record_show_status));
        // commit_time is stored in seconds but the expected text is built from 1765000000000
        // milliseconds, so the screen must scale by 1000.
        assertEquals(DateUtils.stampToDate("1765000000000"), text(detail, R.id.tv_record_time_down));

        RecyclerView grid = detail.findViewById(R.id.recycler);
        // Measuring and laying out the grid creates its children; the returned texts are not
        // needed here.
        Screens.rows(grid);
        assertEquals(2, grid.getChildCount());
        // Child order follows event_url: index 0 is the jpg without the video mark, index 1 the
        // mp4 with it.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_is_video).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_is_video).getVisibility());
        grid.getChildAt(1).performClick();
        // getNextStartedActivity consumes the intent it returns, so the later read sees only the
        // preview started by the second click.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(img + "VID_1.mp4", play.getStringExtra("play.path"));
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void anotherMembersPrivateRecordIsNotShown() throws Exception {
        // Record 3 belongs to another member and is private. User 1 gets the server's not-found
        // message, and the content stays empty.
        RecordDetailActivity detail = open("3");
        TestServer.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(detail, R.id.tv_record_content));
    }
}
