/*
 * Relay screen that closes any running PlayerActivity, starts a new one for the video id passed
 * under BRANGE_ID, then finishes itself.
 */
package com.ralsaza.video.ui.player;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

/**
 * 从其他页面跳转过来用此界面  然后跳转到播放页面
 */
public class BrangeActivity extends BaseActivity {
    /**
     * Intent extra key for the video id.
     */
    public static String BRANGE_ID = "brange_id";

    @Override
    protected void initData() {
        finshActvityByName(PlayerActivity.class);
        startActivity(PlayerActivity.createIntent(mContext,
                getIntent().getStringExtra(BRANGE_ID), PlayerActivity.VIDEO_BY_ID));
        finish();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_brange;
    }
}
