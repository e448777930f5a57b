package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils (not the real library): turns the activity
 * between portrait and landscape on request. There is no rotation sensor here, so nothing turns
 * the screen by itself; setEnable switches the requests on or off and releaseListener switches
 * them off for good.
 */
public class OrientationUtils {
    protected final Activity mActivity;
    protected final StandardGSYVideoPlayer mVideoPlayer;
    protected boolean mEnable = true;
    protected boolean mIsLand;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
    }

    /** Turns to landscape, or back to portrait when already in landscape. */
    public void resolveByClick() {
        if (!mEnable) {
            return;
        }
        mIsLand = !mIsLand;
        mActivity.setRequestedOrientation(mIsLand ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Returns to portrait if landscape was requested. */
    public void backToProtVideo() {
        if (mIsLand) {
            mIsLand = false;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void releaseListener() {
        mEnable = false;
    }
}
