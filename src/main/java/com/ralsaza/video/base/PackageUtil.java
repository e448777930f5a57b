/*
 * Static helpers that read package details, a device id, manifest meta-data and process names, all
 * through the MyApplication singleton. MyApplication.getInstance() must therefore be set before
 * any call. Most failures are logged through EvtLog and turned into a default value: 0, an empty
 * string, false or null.
 */
package com.ralsaza.video.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    public static String getPackageName() {
        return MyApplication.getInstance().getPackageName();
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            // Looks up the app's own package; if NameNotFoundException is thrown, it is logged and
            // 0 is returned.
            versionCode = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            EvtLog.d(TAG, e.toString());
        }
        return versionCode;
    }

    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            EvtLog.d(TAG, e.toString());
        }
        return versionName;
    }

    @SuppressLint("HardwareIds,MissingPermission")
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String id = "";
        if (tm != null) {
            id = tm.getDeviceId();
        }
        if (StringUtil.isNullOrEmpty(id)) {
            id = Settings.Secure.getString(
                    MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getConfigString(String key) {
        String tmp = "";
        try {
            ApplicationInfo appInfo = MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key makes getString give null, which is logged and returned as null rather
            // than an empty string. When the manifest has no meta-data, metaData is null; the
            // general catch handles that and the method returns "".
            tmp = appInfo.metaData.getString(key);
            if (tmp == null) {
                EvtLog.e(TAG, "please set config value for " + key + " in manifest.xml first");
            }
        } catch (Exception e) {
            EvtLog.w(TAG, e);
        }
        return tmp;
    }

    public static int getConfigInt(String key) {
        int tmp = 0;
        try {
            ApplicationInfo appInfo = MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Only NameNotFoundException is caught here, unlike getConfigString, so a null
            // metaData throws to the caller; a missing key yields 0.
            tmp = appInfo.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            EvtLog.e(TAG, e);
        }
        return tmp;
    }

    public static boolean getConfigBoolean(String key) {
        boolean tmp = false;
        try {
            ApplicationInfo appInfo = MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Returns straight from the try block; getBoolean gives false for a missing key, the
            // same as the fallback.
            return appInfo.metaData.getBoolean(key);
        } catch (PackageManager.NameNotFoundException e) {
            EvtLog.e(TAG, e);
        }
        return tmp;
    }

    /**
     * Scans the running app processes for the one with this pid; null when the service, the list
     * or a match is missing.
     */
    public static String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return null;

        List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
        if (procInfo == null)
            return null;

        for (ActivityManager.RunningAppProcessInfo t : procInfo) {
            if (t.pid == pid) {
                return t.processName;
            }
        }

        return null;
    }
}
