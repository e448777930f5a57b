/*
 * Tests voice input in the add-record editor. Text typed into the voice dialog stands in for
 * speech. Phrases beginning with a field keyword fill the project or content field, and 拍照 or 录像
 * open the picker for photos or videos. Storage permissions are granted first, so the editor can
 * open the picker without asking.
 */
package com.ralsaza.video.record;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelectorActivity;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.recode.AddRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceInputTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Each call taps the voice icon and answers the newest dialog, so phrases go through one
     * dialog at a time.
     */
    private static void say(AddRecordActivity editor, String words) {
        editor.findViewById(R.id.iv_voice_input).performClick();
        Screens.say(ShadowDialog.getLatestDialog(), words);
    }

    /** The media kind the picker screen the editor opened lists. */
    private static int pickerKind(AddRecordActivity editor) {
        // Reading the started-for-result request consumes it, so each call sees the picker opened
        // by the latest phrase.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // An intent without the kind extra gives -1, which matches neither order.
        return picker.getIntExtra("picture.kind", -1);
    }

    @Test
    public void spokenKeywordsFillTheFieldsAndOpenThePicker() {
        AddRecordActivity editor = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        // The comma after the keyword is dropped; the field holds only the words after it.
        say(editor, "项目是，三号车间");
        assertEquals("三号车间", ((EditText) editor.findViewById(R.id.et_input_project)).getText().toString());
        say(editor, "内容是叉车通道堆放杂物");
        assertEquals("叉车通道堆放杂物", ((EditText) editor.findViewById(R.id.et_input_content)).getText().toString());

        say(editor, "拍照");
        assertEquals(PictureSelectorActivity.ORDER_BY_PHOTO, pickerKind(editor));
        say(editor, "录像");
        assertEquals(PictureSelectorActivity.ORDER_BY_VIDEO, pickerKind(editor));
    }
}
