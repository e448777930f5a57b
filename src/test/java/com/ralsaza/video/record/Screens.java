package com.ralsaza.video.record;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the record tests share: the records tab, rows on screen, picked files and seeded records. */
final class Screens {

    private Screens() {
    }

    /** MainActivity, as the start opens it for a stored login, switched to its records tab. */
    static MainActivity recordTab(String userId) {
        TestServer.loggedInAs(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_group)).check(R.id.rb_record);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The record texts a list shows, top to bottom. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_record_content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /** The row of a list showing the given text. */
    static View row(RecyclerView list, String text) {
        int i = rows(list).indexOf(text);
        return i < 0 ? null : list.getChildAt(i);
    }

    /** The first view of a type (or showing a text) in a view tree. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a day in the open date dialog and confirms it. */
    static void pickDate(Dialog dialog, Calendar day) {
        View root = dialog.getWindow().getDecorView();
        find(root, DatePicker.class, null).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        find(root, TextView.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the open voice dialog and finishes it. */
    static void say(Dialog dialog, String text) {
        View root = dialog.getWindow().getDecorView();
        find(root, EditText.class, null).setText(text);
        find(root, TextView.class, "完成").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small file in the app's storage, as a camera or gallery would leave it. */
    static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                bytes[i] = (byte) (i * 31 + name.length());
            }
            out.write(bytes);
        }
        return file;
    }

    /** Taps the editor's add cell and answers the picker screen it opens with the files. */
    static Intent pick(Activity editor, String type, File... files) {
        RecyclerView grid = editor.findViewById(R.id.recycler);
        rows(grid);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, picked(type, files));
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** The picker screen's answer for the given files. */
    static Intent picked(String type, File... files) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setPictureType(type);
            medias.add(media);
        }
        return new Intent().putExtra("com.luck.picture.lib.result", medias);
    }

    /** A record put straight into the server's state. */
    static JsonObject record(String userId, String content, String type, long commitTime, String show) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("company_id", "1");
        row.addProperty("event_url", "");
        row.addProperty("event_content", content);
        row.addProperty("event_project", "二号仓库");
        row.addProperty("event_detail", type);
        row.addProperty("commit_time", String.valueOf(commitTime));
        row.addProperty("show_status", show);
        row.addProperty("created_at", String.valueOf(commitTime));
        return TestServer.SERVER.store.insert("records", row);
    }
}
