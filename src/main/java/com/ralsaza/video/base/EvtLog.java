/*
 * Thin wrappers over android.util.Log; the Throwable forms log the exception's text as the message
 * together with its stack trace.
 */
package com.ralsaza.video.base;

import android.util.Log;

/**
 * Log helper.
 */
public class EvtLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, e.toString(), e);
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e.toString(), e);
    }
}
