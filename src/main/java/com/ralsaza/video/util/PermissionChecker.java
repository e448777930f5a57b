/*
 * Each of the three checks passes one manifest permission (camera, phone calls, external storage
 * writes) to isGranted, which asks ContextCompat.checkSelfPermission for the held activity and
 * compares the answer with PERMISSION_GRANTED.
 */
package com.ralsaza.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the app holds a runtime permission; it requests none.
 */
public class PermissionChecker {

    private final Activity mActivity;

    public PermissionChecker(Activity activity) {
        mActivity = activity;
    }

    public boolean isCameraPermissionOK() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public boolean isPhonePermissionOK() {
        return isGranted(Manifest.permission.CALL_PHONE);
    }

    public boolean isStoragePermissionOK() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * False for a denied permission and for one never asked for; the answer can change between
     * calls, so callers check again rather than keep it.
     */
    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
