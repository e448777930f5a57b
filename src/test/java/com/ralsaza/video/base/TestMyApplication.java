package com.ralsaza.video.base;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which leaves nativeLibraryDir unset: Fresco's SoLoader is put in test
 * mode first.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
