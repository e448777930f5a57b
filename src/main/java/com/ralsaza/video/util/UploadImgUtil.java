package com.ralsaza.video.util;

import android.os.Handler;
import android.os.Looper;

import com.ralsaza.video.base.EvtLog;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local file to the storage host as a form upload (token, key, file) under a key the
 * caller names. The file is then served at Constant.IMG_PATH_PRE + key, so uploadSuccess gets
 * the bare key. The host is the system property video.upload_url.
 */
public class UploadImgUtil {

    private static final String TAG = "UploadImgUtil";
    private static final String DEFAULT_UPLOAD_URL = "https://up.qiniup.com/";

    private static OkHttpClient sClient;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Sends on a background thread and reports on the main thread.
     */
    public static void uploadImg(final String token, final String localPath, final String fileName, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String key = upload(token, localPath, fileName);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key != null) {
                            callback.uploadSuccess(key);
                        } else {
                            callback.uploadFailure();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * The stored key, or null when the file is missing or the host refused it. The host answers
     * with the key, either at the top ({"key":...}) or in the app's envelope ({"data":{"key":...}}).
     */
    private static String upload(String token, String localPath, String fileName) {
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            return null;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("key", fileName)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty("video.upload_url", DEFAULT_UPLOAD_URL))
                .post(body)
                .build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JSONObject answer = new JSONObject(response.body().string());
            JSONObject data = answer.optJSONObject("data");
            String key = (data != null ? data : answer).optString("key");
            return key.isEmpty() ? null : key;
        } catch (Exception e) {
            EvtLog.e(TAG, e);
            return null;
        }
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * A new name for a picture, e.g. "IMG_20240102_030405_123.jpg".
     */
    public static String getPhotoFileName() {
        return "IMG_" + timeStamp() + ".jpg";
    }

    /**
     * Several pictures of one upload: the index keeps names apart within the same millisecond.
     */
    public static String getPhotoFileName(int index) {
        return "IMG_" + timeStamp() + "_" + index + ".jpg";
    }

    public static String getVideoFileName() {
        return "VID_" + timeStamp() + ".mp4";
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
