/*
 * Covers drafts of the record editor: saving one through the title button, seeing it in the
 * records screen's drafts list, reopening and publishing it, and editing then deleting one. Drafts
 * are kept on the device through RecordDao, so the server's records table stays at its seeded
 * three until a draft is published. Publishing or deleting a draft must remove it both from the
 * drafts list and from RecordDao. The editor comes from AddRecordTest.openEditor, so it is started
 * the way the records tab starts it.
 */
package com.ralsaza.video.record;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.dao.RecordDao;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.recode.AddRecordActivity;
import com.ralsaza.video.ui.recode.RecordDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DraftTest {

    @Before
    public void setUp() {
        // The server is reset and storage permissions granted, as in AddRecordTest, since drafts
        // keep a picked photo.
        TestServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Fills the editor and saves it as a draft through the title's "存草稿". */
    private static void saveDraft(AddRecordActivity editor, String project, String content) {
        ((EditText) editor.findViewById(R.id.et_input_project)).setText(project);
        ((EditText) editor.findViewById(R.id.et_input_content)).setText(content);
        // Saving a draft needs no server call, so the editor finishes and shows its toast before
        // the click returns.
        TextView save = editor.findViewById(R.id.tv_title_right);
        assertEquals("存草稿", save.getText().toString());
        save.performClick();
        assertTrue(editor.isFinishing());
        assertEquals("保存本地成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDraftIsSavedReopenedWithItsPhotoAndPublished() throws Exception {
        MainActivity main = Screens.recordTab("2");
        AddRecordActivity editor = AddRecordTest.openEditor(main);
        File photo = Screens.file("draft.jpg", 2000);
        Screens.pick(editor, "image/jpeg", photo);
        saveDraft(editor, "三号车间", "消防通道被占用");

        // The records screen's third list, index 2, is the drafts list.
        RecyclerView drafts = RecordTabsTest.list(main, 2);
        assertEquals(Collections.singletonList("消防通道被占用"), Screens.rows(drafts));
        // The draft was not sent, so the server still has only its seeded records.
        assertEquals(3, TestServer.SERVER.store.table("records").size());

        Screens.row(drafts, "消防通道被占用").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The reopened editor is built from the intent the draft row started, and its "编辑" title
        // shows it opened as an existing draft.
        AddRecordActivity draft = Robolectric.buildActivity(AddRecordActivity.class, open).setup().get();
        assertEquals("编辑", ((TextView) draft.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("三号车间", ((EditText) draft.findViewById(R.id.et_input_project)).getText().toString());
        RecyclerView grid = draft.findViewById(R.id.recycler);
        // The grid is filled asynchronously, so the test waits until the adapter reports two items
        // before going on.
        TestServer.await(() -> grid.getAdapter().getItemCount() == 2);
        // The upload token has reached the reopened draft, not only left the server.
        TestServer.await(() -> ReflectionHelpers.getField(draft, "mQiniuTokenBean") != null);
        // saveDraft picks no record type, and publishing refuses a missing type, so one is chosen
        // here before publishing.
        draft.findViewById(R.id.tv_select_reson).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_type_confirm).performClick();
        draft.findViewById(R.id.tv_publish_record).performClick();
        TestServer.await(draft::isFinishing);

        JsonObject row = TestServer.SERVER.store.find("records", "event_content", "消防通道被占用");
        // A single IMG_ URL on the local server shows the draft's photo was uploaded when it was
        // published.
        assertTrue(Store.str(row, "event_url").matches("http://127.0.0.1:\\d+/img/IMG_[0-9_]+\\.jpg"));
        // Publishing the draft removes it from the device and from the drafts tab.
        TestServer.await(() -> Screens.rows(drafts).isEmpty());
        // RecordDao returning an empty list shows the draft was also removed from local storage,
        // not only from the list.
        assertTrue(RecordDao.getRecordList().isEmpty());
    }

    @Test
    public void aDraftIsEditedThenDeleted() throws Exception {
        MainActivity main = Screens.recordTab("2");
        // Saving with both fields empty still creates a draft, listed under the row text "草稿".
        saveDraft(AddRecordTest.openEditor(main), "", "");
        RecyclerView drafts = RecordTabsTest.list(main, 2);
        Screens.row(drafts, "草稿").performClick();
        AddRecordActivity draft = Robolectric.buildActivity(AddRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Saving the reopened draft replaces it rather than adding a second one, so the list holds
        // a single row.
        saveDraft(draft, "二号仓库", "灭火器过期");
        assertEquals(Collections.singletonList("灭火器过期"), Screens.rows(drafts));
        RecordDetailBean saved = RecordDao.getRecordList().get(0);
        assertEquals("二号仓库", saved.getEvent_project());

        // Deleting takes the row's delete icon and then the confirm button of the dialog it opens.
        Screens.row(drafts, "灭火器过期").findViewById(R.id.iv_delect_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_commit).performClick();
        assertEquals("该记录已被删除", ShadowToast.getTextOfLatestToast());
        // The row and the stored draft are both gone as soon as the confirm click returns.
        assertTrue(Screens.rows(drafts).isEmpty());
        assertTrue(RecordDao.getRecordList().isEmpty());
    }
}
