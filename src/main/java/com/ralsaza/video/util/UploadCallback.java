/*
 * Callback for an upload that reports either the resulting download URL or a failure.
 */
package com.ralsaza.video.util;

public interface UploadCallback {
    void uploadSuccess(String downloadUrl);
    void uploadFailure();
}
