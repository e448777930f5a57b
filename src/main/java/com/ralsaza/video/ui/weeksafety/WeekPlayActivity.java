package com.ralsaza.video.ui.weeksafety;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.ShareDialog;
import com.ralsaza.video.player.CustomPlayVideo;
import com.ralsaza.video.player.MyGSYVideoOptionBuilder;
import com.ralsaza.video.player.MyOrientationUtils;
import com.ralsaza.video.util.ShareHelp;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.HashMap;

/**
 * Plays one week-safety video by id and reports watch progress in seconds on back press and on
 * completion.
 */
public class WeekPlayActivity extends BaseActivity implements WeekPlayView {

    private static final String WEEK_SAFE_ID = "week_safe_id";
    private static final String IS_PORTRAIT = "is_portrait";

    private CustomPlayVideo detailPlayer;
    private TextView mTvDetainTitle;
    private TextView mTvIntroduction;
    private ScrollView mRootView;
    private WeekPlayPre mPresenter;
    private String mWeekSafeId;
    private MyOrientationUtils orientationUtils;
    private String videoPath;

    /**
     * 是否暂停中
     */
    protected boolean isPause;
    /**
     * Filled from the IS_PORTRAIT extra. When true, the player enters full screen right after
     * loading.
     */
    private boolean isFull = false;

    public static Intent createIntent(Context context, String weekId, boolean isPortrait) {
        Intent it = new Intent(context, WeekPlayActivity.class);
        it.putExtra(WEEK_SAFE_ID, weekId);
        it.putExtra(IS_PORTRAIT, isPortrait);
        return it;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the setting is in place while the base class sets up the
        // screen.
        setScale(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mPresenter = new WeekPlayPre(this);
        mWeekSafeId = getIntent().getStringExtra(WEEK_SAFE_ID);
        isFull = getIntent().getBooleanExtra(IS_PORTRAIT, false);
        mRootView = (ScrollView) findViewById(R.id.sv_root_play_view);
        mTvDetainTitle = (TextView) findViewById(R.id.tv_detail_title);
        mTvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        findViewById(R.id.bt_quit_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without an id there is nothing to load, so close immediately. The quit button listener
        // above is already set.
        if(TextUtils.isEmpty(mWeekSafeId)){
            finish();
            return;
        }
        mPresenter.getWeekDetail(mWeekSafeId, UserDao.getLoginInfo().getUser_id());
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_week_play;
    }

    @Override
    public void onBackPressed() {
        // Return to portrait first. If GSYVideoManager then leaves window fullscreen, this back
        // press is consumed and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if(detailPlayer != null) {
            // Progress is sent in whole seconds, so 95400 ms sends "95". detailPlayer is null when
            // no video URL arrived, and then nothing is reported.
            mPresenter.uploadVideoTime(UserDao.getLoginInfo().getUser_id(), mWeekSafeId, "" + detailPlayer.getCurrentPositionWhenPlaying() / 1000);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // detailPlayer is assigned only after a detail response with a video URL, so before that
        // there is nothing to pause.
        if (detailPlayer == null) {
            return;
        }
        detailPlayer.getCurrentPlayer().onVideoPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detailPlayer == null) {
            return;
        }
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailPlayer != null) {
            // Release the player here so playback does not outlive the activity.
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward configuration changes so the player's full-screen state follows rotation.
        if (detailPlayer != null) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void getWeekDetailOk(WeekDetailBean weekDetailBean) {
        mRootView.setVisibility(View.VISIBLE);
        mTvDetainTitle.setText(StringUtil.trimString(weekDetailBean.getTitle()));
        mTvIntroduction.setText(StringUtil.trimString(weekDetailBean.getIntroduction()));
        videoPath = weekDetailBean.getVideo_url();
        // Without a video URL the title and introduction still show, but detailPlayer stays null,
        // which the lifecycle methods check.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        detailPlayer = (CustomPlayVideo) findViewById(R.id.detail_player);
        detailPlayer.setVisibility(View.VISIBLE);
        // MyOrientationUtils takes the player, so it is created only after detailPlayer is bound.
        orientationUtils = new MyOrientationUtils(this, detailPlayer);
        detailPlayer.loadCoverImage(weekDetailBean.getThumb(), 0);
        detailPlayer.setCollectStatus(weekDetailBean.getCollection_status());

        new MyGSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setRotateWithSystem(true)
                .setUrl(videoPath)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // Leaving fullscreen from inside the player also restores portrait.
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // On natural completion, report the full duration in seconds.
                        mPresenter.uploadVideoTime(UserDao.getLoginInfo().getUser_id(), mWeekSafeId, "" + detailPlayer.getDuration() / 1000);
                    }
                })
                .build(detailPlayer);

        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(WeekPlayActivity.this, true, true);
            }
        });
        // Orientation handling is enabled before playback starts. With the full-screen flag, the
        // player rotates and goes full screen right after starting.
        orientationUtils.setEnable(true);
        detailPlayer.startPlayLogic();
        if (isFull) {
            orientationUtils.resolveByClick();
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            detailPlayer.startWindowFullscreen(WeekPlayActivity.this, true, true);
        }
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Collects this item with the fixed type "2". The response is not shown to the user.
     */
    public void collectWeekSafe() {
        mPresenter.collectVideo(UserDao.getLoginInfo().getUser_id(), mWeekSafeId, "2");
    }


    /**
     * Shares the app-wide URL and image from MyApplication.shareDataBean, not data from this
     * video.
     */
    public void shareWeekSafe() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void selectShare(int f) {
                ShareHelp shareHelp = new ShareHelp();
                shareHelp.shareVideo(f, MyApplication.shareDataBean.getShareUrl(), MyApplication.shareDataBean.getShareImg(),
                        "专业短视频，女神陪伴您，轻松学安全。", "邀您体验e安盾", new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                toastShort("分享成功");
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                toastShort("分享错误");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                toastShort("分享取消");
                            }
                        });
            }
        });
        shareDialog.show();
    }
}
