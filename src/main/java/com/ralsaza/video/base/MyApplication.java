package com.ralsaza.video.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralsaza.video.greendao.gen.DaoMaster;
import com.ralsaza.video.greendao.gen.DaoSession;
import com.ralsaza.video.model.ShareDataBean;

/**
 * The app: screen scale, image loading and the server address.
 */
public class MyApplication extends Application {

    /**
     * Layouts are drawn for a screen this many dp wide; mScreenWidthScale fits them to the device.
     */
    private static final float DESIGN_WIDTH_DP = 360f;

    private static MyApplication instance;

    public static float mScreenWidthScale = 1f;

    public static int mHeight;

    public static ShareDataBean shareDataBean;

    private DaoSession mDaoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Settings that point the app at another server, e.g. the replacement server on this machine.
        Constant.BASE_URL = System.getProperty("video.base_url", Constant.BASE_URL);
        Constant.IMG_PATH_PRE = System.getProperty("video.img_url", Constant.IMG_PATH_PRE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidthScale = metrics.widthPixels / (DESIGN_WIDTH_DP * metrics.density);
        mHeight = metrics.heightPixels;
        Fresco.initialize(this);
    }

    /**
     * The local database (drafts, the company's members, departments and roles), opened on first use.
     */
    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "video.db").getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
