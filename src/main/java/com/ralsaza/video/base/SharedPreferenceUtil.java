/*
 * Static helpers that store and read strings and booleans in a private preference file named on
 * each call, through the application instance.
 */
package com.ralsaza.video.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the preference file named by the caller.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences sp(String file) {
        return MyApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveValue(String file, String key, String value) {
        // apply writes to disk in the background, while readers see the new value at once.
        sp(file).edit().putString(key, value).apply();
    }

    public static void saveValue(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }

    public static String getStringValueByKey(String file, String key) {
        // Missing keys read as an empty string here and as false below.
        return sp(file).getString(key, "");
    }

    public static boolean getBooleanValueByKey(String file, String key) {
        return sp(file).getBoolean(key, false);
    }

    public static void clearObject(String file) {
        sp(file).edit().clear().apply();
    }
}
