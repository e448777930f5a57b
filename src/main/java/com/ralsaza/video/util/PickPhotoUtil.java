package com.ralsaza.video.util;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Crops a picked photo to a square with uCrop. The result comes back to the activity's
 * onActivityResult with UCrop.REQUEST_CROP; UCrop.getOutput gives the cropped file.
 */
public class PickPhotoUtil {

    private final Activity mActivity;

    public PickPhotoUtil(Activity activity) {
        mActivity = activity;
    }

    public void startCropActivity(Uri source) {
        Uri destination = Uri.fromFile(new File(mActivity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(800, 800)
                .start(mActivity);
    }
}
