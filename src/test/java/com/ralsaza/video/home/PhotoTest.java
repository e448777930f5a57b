/*
 * Exercises the photo grid of PhotoFragmentActivity from start to finish. A file is written to the
 * external DCIM folder. A tap on the grid then opens PictureSelectorActivity, and the picker's
 * result is fed back to the host by hand. The grid must grow from one item to two, and shrink back
 * to one after a delete. The find helper locates the grid and the picker's GridView by type, and
 * Screens lays out rows and checks which screen was started.
 */
package com.ralsaza.video.home;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.upload.pictureselector.PhotoFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Returns the first view of the wanted type in a depth-first, pre-order walk that starts with
     * view itself, or null when none matches. A view that is not a ViewGroup ends the loop at once
     * because the instanceof test fails. For example, a FrameLayout holding a LinearLayout that
     * holds a RecyclerView yields that RecyclerView after two recursive calls.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pickedPicturesFillTheGrid() throws Exception {
        // The picker lists media from storage, so one small file is written first; the later wait
        // expects exactly one item in the picker's grid.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        Files.write(new File(dcim, "site.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});

        PhotoFragmentActivity host = Robolectric.buildActivity(PhotoFragmentActivity.class).setup().get();
        RecyclerView grid = find(host.findViewById(R.id.tab_content), RecyclerView.class);
        // Before any pick the grid holds a single item, and tapping it starts the picker.
        assertEquals(1, grid.getAdapter().getItemCount());
        Screens.row(grid, 0).performClick();

        Intent pick = Screens.next(host, PictureSelectorActivity.class);
        // The picker is built from the very intent the host started, so it runs with the host's
        // request.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        GridView media = find(picker.getWindow().getDecorView(), GridView.class);
        // Waits until the picker's grid shows the one stored file before selecting it.
        TestServer.await(() -> media.getAdapter().getCount() == 1);
        media.performItemClick(null, 0, 0);
        ((ViewGroup) ((ViewGroup) media.getParent()).getChildAt(0)).getChildAt(2).performClick();
        // Only once the picker is finishing are its result code and intent read and passed on.
        TestServer.await(picker::isFinishing);
        // Robolectric does not carry results between separately built activities, so the picker's
        // result is delivered to the host with the same request intent.
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(2, grid.getAdapter().getItemCount());
        Screens.row(grid, 0).performClick();
        // Tapping a picked photo opens the external preview, and its delete control removes it
        // again.
        Screens.next(host, PictureExternalPreviewActivity.class);
        Screens.row(grid, 0).findViewById(R.id.tv_grid_delete).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
