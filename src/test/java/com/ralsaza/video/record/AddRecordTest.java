/*
 * Drives the record editor under Robolectric against the local test server: publishing photos,
 * publishing a video, refusing empty fields and a future time, and a failed upload. Each test
 * builds the editor from the intent the records tab starts or from a plain Intent, then waits
 * until the editor holds its upload token, read by reflection. It then fills the views and
 * dialogs, taps publish and checks the toasts and the server store's records table. setUp resets
 * the server and grants storage permissions before every test, and DraftTest reuses openEditor and
 * fill.
 */
package com.ralsaza.video.record;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.recode.AddRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddRecordTest {

    @Before
    public void setUp() {
        // Each test starts from the seeded store; the later checks that the records table still
        // has three rows rely on this reset.
        TestServer.reset();
        // Both storage permissions are granted before any editor opens, because the tests pick
        // files from disk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The editor as the records tab's add button opens it, with its upload token fetched. */
    static AddRecordActivity openEditor(MainActivity main) throws Exception {
        // The add button starts the editor for a result; Robolectric only records that start, so
        // the test builds the activity itself from the recorded intent.
        main.findViewById(R.id.iv_add_record).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup() runs the editor through create, start and resume, which is when it asks the
        // server for the token awaited below.
        AddRecordActivity editor = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
        // The upload token has reached the editor, not only left the server.
        TestServer.await(() -> ReflectionHelpers.getField(editor, "mQiniuTokenBean") != null);
        return editor;
    }

    /** A new editor opened with a plain Intent, as the records tab opens it, and its token fetched. */
    private static AddRecordActivity newEditor() throws Exception {
        // No intent is given here, so the editor gets Robolectric's default empty one.
        AddRecordActivity editor = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        // The upload token has reached the editor, not only left the server.
        TestServer.await(() -> ReflectionHelpers.getField(editor, "mQiniuTokenBean") != null);
        return editor;
    }

    /** Types project and content and picks the first record type. */
    static void fill(AddRecordActivity editor, String project, String content) {
        ((EditText) editor.findViewById(R.id.et_input_project)).setText(project);
        ((EditText) editor.findViewById(R.id.et_input_content)).setText(content);
        // The reason picker is a dialog; confirming it without moving the wheel keeps the first
        // type, which is what the publish test later finds in event_detail.
        editor.findViewById(R.id.tv_select_reson).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_type_confirm).performClick();
    }

    /**
     * Reads the whole body at the URL into memory; the loop ends when read returns -1 at the end
     * of the stream.
     */
    private static byte[] served(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void publishUploadsPhotosCreatesTheRecordAndRefreshesTheTabs() throws Exception {
        MainActivity main = Screens.recordTab("2");
        AddRecordActivity editor = openEditor(main);
        fill(editor, "三号车间", "叉车通道堆放杂物");
        editor.findViewById(R.id.tv_select_grade).performClick();
        // Choosing this grade is what the row's show_status of "1" checks below; the video test
        // leaves it unset and gets "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_private).performClick();
        editor.findViewById(R.id.tv_select_time).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is used because the editor refuses any time later than now, as
        // emptyFieldsAndAFutureTimeAreRefused shows.
        Screens.pickDate(ShadowDialog.getLatestDialog(), yesterday);
        // The two files differ in size, so their contents differ and each served URL can be
        // matched to one of them.
        File a = Screens.file("a.jpg", 3000);
        File b = Screens.file("b.jpg", 5000);
        Screens.pick(editor, "image/jpeg", a, b);
        editor.findViewById(R.id.tv_publish_record).performClick();
        // Uploading and creating the record run off the main thread, so the test waits until the
        // editor finishes itself rather than checking right after the tap.
        TestServer.await(editor::isFinishing);

        assertEquals("已发布成功", ShadowToast.getTextOfLatestToast());
        // The record is looked up by its content text, which is unique to this test, and exactly
        // one row must match.
        List<JsonObject> mine = TestServer.SERVER.store.where("records", "event_content", "叉车通道堆放杂物");
        assertEquals(1, mine.size());
        JsonObject row = mine.get(0);
        assertEquals("2", Store.str(row, "user_id"));
        assertEquals("三号车间", Store.str(row, "event_project"));
        assertEquals("违章指挥", Store.str(row, "event_detail"));
        assertEquals("1", Store.str(row, "show_status"));
        // Photos give event_type "1"; the video test expects "2".
        assertEquals("1", Store.str(row, "event_type"));
        long time = Long.parseLong(Store.str(row, "commit_time"));
        // commit_time is stored in seconds, so the picked day is compared with yesterday's millis
        // divided by 1000, and two minutes of slack absorb the time of day the picker keeps.
        assertTrue(Math.abs(time - yesterday.getTimeInMillis() / 1000) < 120);
        // event_url holds the uploaded URLs joined by commas, one per picked photo.
        String[] urls = Store.str(row, "event_url").split(",");
        assertEquals(2, urls.length);
        // Each photo is served under the image host as it was uploaded.
        Set<String> files = new HashSet<>();
        for (String url : urls) {
            // Arrays.toString turns each byte array into a comparable string, and the sets make
            // the check independent of upload order.
            files.add(Arrays.toString(served(url)));
        }
        assertEquals(new HashSet<>(Arrays.asList(Arrays.toString(Files.readAllBytes(a.toPath())),
                Arrays.toString(Files.readAllBytes(b.toPath())))), files);
        // The RecordEvent the editor posted reloads the tabs still open behind it.
        RecyclerView all = RecordTabsTest.list(main, 0);
        RecyclerView mineTab = RecordTabsTest.list(main, 1);
        // Both lists reload asynchronously after the event, so the test waits until they reach
        // their expected sizes, with the new record first.
        TestServer.await(() -> Screens.rows(all).size() == 4 && Screens.rows(mineTab).size() == 3);
        assertEquals("叉车通道堆放杂物", Screens.rows(all).get(0));
        assertEquals("叉车通道堆放杂物", Screens.rows(mineTab).get(0));
    }

    @Test
    public void publishOneShortVideo() throws Exception {
        TestServer.loggedInAs("1");
        AddRecordActivity editor = newEditor();
        fill(editor, "配电室", "巡检录像");
        Screens.pick(editor, "video/mp4", Screens.file("walk.mp4", 4000));
        editor.findViewById(R.id.tv_publish_record).performClick();
        TestServer.await(editor::isFinishing);

        JsonObject row = TestServer.SERVER.store.find("records", "event_content", "巡检录像");
        assertEquals("2", Store.str(row, "event_type"));
        assertEquals("0", Store.str(row, "show_status"));
        // The single video is stored under the local server's /img path with a VID_ name and an
        // .mp4 ending.
        assertTrue(Store.str(row, "event_url").matches("http://127.0.0.1:\\d+/img/VID_[0-9_]+\\.mp4"));
    }

    /**
     * Validation fails before anything is sent, so the refusal toast is already the latest one
     * when the click returns.
     */
    private static String publish(String project, String content) {
        AddRecordActivity editor = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_input_project)).setText(project);
        ((EditText) editor.findViewById(R.id.et_input_content)).setText(content);
        editor.findViewById(R.id.tv_publish_record).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyFieldsAndAFutureTimeAreRefused() throws Exception {
        TestServer.loggedInAs("2");
        AddRecordActivity editor = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        TextView time = editor.findViewById(R.id.tv_select_time);
        // The time view's tag holds the time currently chosen, and a refused date must leave it
        // unchanged.
        Object now = time.getTag();
        time.performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Screens.pickDate(ShadowDialog.getLatestDialog(), tomorrow);
        assertEquals("选择时间不可大于当前时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(now, time.getTag());

        // The publish button takes one tap in five seconds, so each attempt has its own editor.
        assertEquals("项目名称不能为空", publish("", "叉车通道堆放杂物"));
        assertEquals("记录内容不能为空", publish("三号车间", " "));
        assertEquals("记录类型不能为空", publish("三号车间", "叉车通道堆放杂物"));
        // None of the refused attempts reached the server, so the seeded three records remain.
        assertEquals(3, TestServer.SERVER.store.table("records").size());
    }

    @Test
    public void aFailedUploadCreatesNoRecord() throws Exception {
        TestServer.loggedInAs("2");
        AddRecordActivity editor = newEditor();
        fill(editor, "三号车间", "叉车通道堆放杂物");
        File kept = Screens.file("kept.jpg", 1000);
        File gone = Screens.file("gone.jpg", 1000);
        Screens.pick(editor, "image/jpeg", kept, gone);
        // Deleting the second file after it was picked makes its upload fail while the first one
        // can still succeed.
        assertTrue(gone.delete());
        editor.findViewById(R.id.tv_publish_record).performClick();

        // One of two uploads fails: the user is told and no record is created.
        String failed = editor.getString(R.string.upload_file);
        TestServer.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The short sleep and the idle let any late callback run, so the checks that no record
        // exists and the editor stays open are not made too early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, TestServer.SERVER.store.table("records").size());
        assertFalse(editor.isFinishing());
    }
}
