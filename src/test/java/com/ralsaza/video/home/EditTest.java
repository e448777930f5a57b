/*
 * Exercises the profile edit screen of user 1, which is reached from the Me tab avatar. Field
 * edits go through dialogs, and each is confirmed both by a toast and by the value written into
 * the TestServer store. Avatar replacement runs through the gallery, the camera and the uCrop
 * step, and the uploaded bytes are read back over HTTP from the server. A crop result whose file
 * no longer exists must change nothing.
 */
package com.ralsaza.video.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.edit.EditUserInfoActivity;
import com.ralsaza.video.ui.main.MainActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import videoserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /**
     * The store's row for user 1; the tests read the server's updates back from this same object
     * through Store.str.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        TestServer.reset();
        user = TestServer.SERVER.store.find("users", "id", "1");
        // Seeding an email gives the email dialog a value to prefill, which editFieldsOneByOne
        // checks.
        user.addProperty("email", "wang@example.com");
    }

    /**
     * Taps the avatar on the Me tab and builds the edit screen from the intent main started, so
     * the screen gets the same extras the app passes it.
     */
    private EditUserInfoActivity openEdit() throws Exception {
        MainActivity main = Screens.meTab("1");
        main.findViewById(R.id.sd_user_avatar).performClick();
        Intent edit = Screens.next(main, EditUserInfoActivity.class);
        return Robolectric.buildActivity(EditUserInfoActivity.class, edit).setup().get();
    }

    /**
     * Taps an option row, then a choice in the dialog it opens, and polls until the given toast
     * appears, since the change only finishes once the server replies.
     */
    private static void pick(Activity activity, int option, int choice, String toast) throws Exception {
        activity.findViewById(option).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editFieldsOneByOne() throws Exception {
        EditUserInfoActivity edit = openEdit();
        pick(edit, R.id.tv_edit_sex, R.id.tv_sex_famale, "修改性别成功");
        // The new sex shows on the screen; the education change is checked on the server row
        // instead.
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_edit_sex)).getText().toString());
        pick(edit, R.id.tv_edit_education, R.id.tv_education_master, "修改学历成功");
        assertEquals("硕士", Store.str(user, "education"));

        edit.findViewById(R.id.tv_email).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_reset_input);
        // The dialog opens prefilled with the email seeded in setUp.
        assertEquals("wang@example.com", input.getText().toString());
        input.setText("wang@safety.example");
        dialog.findViewById(R.id.bt_reset_commit).performClick();
        TestServer.await(() -> "修改邮箱成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wang@safety.example", ((TextView) edit.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("wang@safety.example", Store.str(user, "email"));
        // The gender set earlier is still on the server row, so the email edit did not overwrite
        // it.
        assertEquals("女", Store.str(user, "gender"));

        edit.findViewById(R.id.tv_id_card).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reset_input)).setText("110101199001011234");
        dialog.findViewById(R.id.bt_reset_commit).performClick();
        TestServer.await(() -> "修改身份证号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("110101199001011234", Store.str(user, "id_card"));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
        EditUserInfoActivity edit = openEdit();
        edit.findViewById(R.id.tv_reset_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_popu_photo).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        // The gallery choice must start a pick intent; its result is then fed back by hand with
        // receiveResult.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(edit.getCacheDir(), "picked.png");
        // The file only needs to exist with a few bytes starting with the PNG signature; the crop
        // step is what gets uploaded.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // A picked picture is sent on to uCrop, and the crop's output location is read from that
        // intent's EXTRA_OUTPUT_URI.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] square = {(byte) 0x89, 'P', 'N', 'G', 9, 9};
        Files.write(new File(cropped.getPath()).toPath(), square);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        TestServer.await(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String thumb = Store.str(user, "user_thumb");
        // Fetches the uploaded image by the stored user_thumb name; it must equal the crop bytes,
        // which shows that the crop output, not the picked file, was uploaded.
        try (InputStream served = new URL(TestServer.SERVER.baseUrl() + "img/" + thumb).openStream()) {
            assertArrayEquals(square, served.readAllBytes());
        }

        // A photo taken with the camera goes to the crop as well.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission granted above lets the camera option start a capture intent
        // instead of asking for permission first.
        edit.findViewById(R.id.tv_reset_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_popu_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written under the external cache dir with the output URI's last path
        // segment, where the screen looks for it after the capture.
        Files.write(new File(edit.getExternalCacheDir(), output.getLastPathSegment()).toPath(), square);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(UCropActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // A crop whose file is gone can't be uploaded.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(edit.getCacheDir(), "gone.png"))));
        // The reused crop intent now points at a missing file, so the upload failure toast must
        // show and user_thumb must keep the first upload's name.
        TestServer.await(() -> edit.getString(R.string.upload_file).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(thumb, Store.str(user, "user_thumb"));
    }
}
