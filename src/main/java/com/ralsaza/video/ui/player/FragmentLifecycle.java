/*
 * Hooks a player page implements so that back presses, page and activity lifecycle events,
 * top-view display and video completion can be forwarded to it.
 */
package com.ralsaza.video.ui.player;

import android.widget.TextView;

public interface FragmentLifecycle {
    void onBackPressed();

    void onFragmentResume();

    void onFragmentPause();

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();

    void showTopView(int direction, String titile, TextView tv);

    void videoPlayComplete();
}
