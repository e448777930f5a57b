/*
 * Sends feedback as user 2 through the feedback screen. The test picks a category from the loaded
 * list and first meets the empty-content check and the 300-character limit. It then attaches a
 * picture through a stubbed media provider, adds a phone number, and checks the row the server
 * stored. Pictures answers any MediaStore query with a single row holding one file path, so the
 * picked gallery URI resolves to a real file on disk.
 */
package com.ralsaza.video.home;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.feedback.FeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The device's picture library: every picture is the one file it was given. */
    static class Pictures extends ContentProvider {
        /**
         * The file path returned as the only value of every query's only row.
         */
        final String path;

        Pictures(String path) {
            this.path = path;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for but each row holds one value,
            // so the query must ask for exactly one column; MatrixCursor rejects a row whose
            // length differs.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("2");
    }

    @Test
    public void feedbackWithCategoryPictureAndPhone() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView types = feedback.findViewById(R.id.rcv_feed_type);
        // The adapter is set only once the category list has loaded, so it is polled for instead
        // of read at once.
        TestServer.await(() -> types.getAdapter() != null);
        assertEquals(4, types.getAdapter().getItemCount());
        // Row 1 is the category later stored as type "2" on the server.
        Screens.row(types, 1).performClick();

        feedback.findViewById(R.id.bt_commit_feedback).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText text = feedback.findViewById(R.id.et_input_feedback_text);
        text.setText(new String(new char[310]).replace('\0', '好'));
        // A 310-character entry is held to 300, and the counter shows the 300 limit reached.
        assertEquals("300/300", ((TextView) feedback.findViewById(R.id.tv_input_text_count)).getText().toString());
        text.setText("视频加载有点慢");
        // The counter follows the text length: 7 characters give "7/300".
        assertEquals("7/300", ((TextView) feedback.findViewById(R.id.tv_input_text_count)).getText().toString());

        File picture = new File(feedback.getCacheDir(), "shot.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 2});
        // Registering under the MediaStore authority makes the picked content URI, image 7,
        // resolve through Pictures to the file above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures(picture.getPath()));
        feedback.findViewById(R.id.iv_check_pic).performClick();
        Intent gallery = shadowOf(feedback).getNextStartedActivity();
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // The private uploadPath field turns non-empty once the picture upload returns, which the
        // commit below needs for its thumb.
        TestServer.await(() -> !"".equals(ReflectionHelpers.getField(feedback, "uploadPath")));

        ((EditText) feedback.findViewById(R.id.et_input_phone)).setText("13800000002");
        feedback.findViewById(R.id.bt_commit_feedback).performClick();
        TestServer.await(() -> feedback.getString(R.string.feed_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
        // The store starts empty after reset, so row 0 is this submission.
        JsonObject sent = TestServer.SERVER.store.table("feedbacks").get(0);
        assertEquals("2", Store.str(sent, "type"));
        assertEquals("视频加载有点慢", Store.str(sent, "content"));
        assertEquals("13800000002", Store.str(sent, "contact"));
        // The stored thumb is the name the server gave the upload, which begins with IMG_.
        assertTrue(Store.str(sent, "thumb").startsWith("IMG_"));
    }
}
