package com.ralsaza.video.player;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Turns the week-safety player's activity between portrait and landscape: resolveByClick on the
 * fullscreen button, backToProtVideo on back or on leaving fullscreen.
 */
public class MyOrientationUtils extends OrientationUtils {

    public MyOrientationUtils(Activity activity, CustomPlayVideo videoPlayer) {
        super(activity, videoPlayer);
    }
}
