/*
 * Unlike the library's player, this view never opens the media for playback, so it has no
 * decoding, picture, sound or buffering. Progress is counted from SystemClock on a main-thread
 * Handler, and fullscreen moves this same view instead of creating another player.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer), not the real
 * library: there is no video engine or renderer here. The view shows the cover, a start button,
 * back and fullscreen buttons and a bottom bar with the time and a progress bar. A clock plays
 * through the video's length instead of the video: startPlayLogic makes this the one current
 * player, reads the length from the file or address (or takes DEFAULT_DURATION_MS when it cannot
 * be read), then reports onPrepared once, onProgress as time passes on the main thread, and
 * onAutoComplete at the end. Pause, resume and release stop and continue the clock. Window
 * fullscreen moves the view over the activity's content and hides the action and status bars.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Length played when the video's own length cannot be read. */
    public static final long DEFAULT_DURATION_MS = 15000;
    private static final long TICK_MS = 500;

    /** Starts, pauses and resumes playback. */
    public View mStartButton;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected FrameLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected LinearLayout mBottomContainer;
    protected ProgressBar mProgressBar;
    protected TextView mCurrentTimeTextView;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mThumbPlay;
    protected boolean mNeedShowWifiTip;
    protected boolean mLooping;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected boolean mIfCurrentIsFullscreen;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mDuration;
    private long mPosition;
    private long mLastTick;
    private boolean mPauseWhenPrepared;
    private int mPrepareToken;

    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalLayoutParams;
    private View mPlaceholder;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING) {
                return;
            }
            advanceClock();
            reportProgress();
            if (mPosition >= mDuration) {
                onCompletion();
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbImageView = new ImageView(context);
        mThumbImageViewLayout.addView(mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyShowType();
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThumbPlay && !isInPlayback() && mCurrentState != CURRENT_STATE_PREPAREING) {
                    clickStartIcon();
                }
            }
        });

        TextView start = new TextView(context);
        start.setGravity(Gravity.CENTER);
        start.setTextColor(Color.WHITE);
        start.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#80000000"));
        start.setBackground(circle);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mStartButton = start;
        addView(start, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        TextView back = barButton("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWindowFullscreen();
            }
        });
        mBackButton = back;
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(40), Gravity.TOP | Gravity.START));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(Color.parseColor("#66000000"));
        mCurrentTimeTextView = barButton("");
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        TextView fullscreen = barButton("全屏");
        fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    exitWindowFullscreen();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mFullscreenButton = fullscreen;
        mBottomContainer.addView(mCurrentTimeTextView);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mBottomContainer.addView(fullscreen);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
        // Only private steps run here: a subclass's own fields are not set yet.
        resetControls();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView barButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(10), 0, dp(10), 0);
        return view;
    }

    /** Takes the settings of a GSYVideoOptionBuilder; stops what this player was playing. */
    public void setUp(String url, String title) {
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            release();
        }
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        applyShowType();
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /** Puts the given view in the cover's place. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyShowType();
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    /** The player that plays; this stand-in goes fullscreen in place, so always this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** True while a video is playing or paused. */
    public boolean isInPlayback() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    /** Playback position in ms while playing or paused, else 0. */
    public int getCurrentPositionWhenPlaying() {
        if (!isInPlayback()) {
            return 0;
        }
        advanceClock();
        return (int) mPosition;
    }

    /** Length of the video in ms, 0 before it is known. */
    public int getDuration() {
        return (int) mDuration;
    }

    /** Shows the controls as they are before playing. */
    public void initUIState() {
        resetControls();
    }

    private void resetControls() {
        mProgressBar.setProgress(0);
        mCurrentTimeTextView.setText(formatTime(0) + "/" + formatTime(mDuration));
        showControls();
    }

    /** Starts playing from the beginning. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setState(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            }
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        mHandler.removeCallbacks(mTick);
        mPosition = 0;
        mDuration = 0;
        mPauseWhenPrepared = false;
        applyShowType();
        setState(CURRENT_STATE_PREPAREING);
        final int token = ++mPrepareToken;
        final String url = mUrl;
        // The library prepares the source in a media engine and reports its errors. Here a
        // separate thread only reads the length with MediaMetadataRetriever, and a token check
        // drops answers that arrive after a release or a newer start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = readDuration(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token == mPrepareToken && mCurrentState == CURRENT_STATE_PREPAREING) {
                            onPrepared(duration);
                        }
                    }
                });
            }
        }).start();
    }

    private static long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to free.
            }
        }
    }

    private void onPrepared(long duration) {
        // readDuration gives 0 when it cannot open the source, so an address that cannot be read,
        // even one that does not exist, still "plays" for DEFAULT_DURATION_MS and reports
        // onPrepared. The library's player reports onPlayError for a source it cannot open.
        mDuration = duration > 0 ? duration : DEFAULT_DURATION_MS;
        mLastTick = SystemClock.uptimeMillis();
        setState(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return;
        }
        reportProgress();
        if (mPauseWhenPrepared) {
            onVideoPause();
        } else {
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    private void advanceClock() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            long now = SystemClock.uptimeMillis();
            // The position is the uptime spent in the playing state, capped at mDuration. It never
            // stalls for buffering as a real stream can. For example, at 14800 ms of a 15000 ms
            // video, a tick 500 ms later gives 15000, and completion follows.
            mPosition = Math.min(mDuration, mPosition + now - mLastTick);
            mLastTick = now;
        }
    }

    private void reportProgress() {
        int percent = mDuration > 0 ? (int) (mPosition * 100 / mDuration) : 0;
        mProgressBar.setProgress(percent);
        mCurrentTimeTextView.setText(formatTime(mPosition) + "/" + formatTime(mDuration));
        if (mGSYVideoProgressListener != null) {
            // secProgress, the buffered percentage in the library, is always 100 here because
            // nothing is downloaded or buffered.
            mGSYVideoProgressListener.onProgress(percent, 100, (int) mPosition, (int) mDuration);
        }
    }

    private void onCompletion() {
        if (mLooping) {
            mPosition = 0;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MS);
            return;
        }
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseWhenPrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            advanceClock();
            mHandler.removeCallbacks(mTick);
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /** Continues a paused playback; the position is kept, so seek makes no difference. */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseWhenPrepared = false;
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            mLastTick = SystemClock.uptimeMillis();
            setState(CURRENT_STATE_PLAYING);
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    /** Stops playback, returns to the state before playing and stops being the current player. */
    public void release() {
        mPrepareToken++;
        mHandler.removeCallbacks(mTick);
        mPosition = 0;
        mPauseWhenPrepared = false;
        setState(CURRENT_STATE_NORMAL);
        GSYVideoManager.instance().clearCurrentPlayer(this);
    }

    /** The start button: plays, pauses or resumes as the state asks. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume(false);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                if (mNeedShowWifiTip && !isWifiConnected()) {
                    showWifiDialog();
                } else {
                    startPlayLogic();
                }
                break;
        }
    }

    private boolean isWifiConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info == null || info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (SecurityException e) {
            return true;
        }
    }

    protected void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前不是WiFi网络，继续播放会使用移动流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlayLogic();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    protected void setState(int state) {
        mCurrentState = state;
        showControls();
    }

    private void showControls() {
        TextView start = (TextView) mStartButton;
        start.setText(mCurrentState == CURRENT_STATE_PLAYING ? "❚❚" : mCurrentState == CURRENT_STATE_PREPAREING ? "…" : "▶");
        mBackButton.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
        ((TextView) mFullscreenButton).setText(mIfCurrentIsFullscreen ? "退出全屏" : "全屏");
    }

    private void applyShowType() {
        if (mThumbImageView instanceof ImageView) {
            ((ImageView) mThumbImageView).setScaleType(GSYVideoType.getShowType() == GSYVideoType.SCREEN_MATCH_FULL
                    ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        }
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Moves this view over the whole content of the activity, leaving an empty stand-in in its
     * old place, and hides the action bar and status bar as asked.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The library's startWindowFullscreen returns a new player made for fullscreen and leaves
        // the small one in its layout. This one returns nothing and moves this same view. That is
        // why getCurrentPlayer returns this player, and why callbacks set on it keep working in
        // fullscreen.
        Activity activity = findActivity(context);
        if (mIfCurrentIsFullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalLayoutParams = getLayoutParams();
        mNormalParent.removeView(this);
        mPlaceholder = new View(getContext());
        mNormalParent.addView(mPlaceholder, mNormalIndex, mNormalLayoutParams);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mHidActionBar = actionBar && setActionBarShown(activity, false);
        mIfCurrentIsFullscreen = true;
        showControls();
    }

    /** Puts the view back where it was before fullscreen and reports onQuitFullscreen. */
    public void exitWindowFullscreen() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        Activity activity = findActivity(getContext());
        ((ViewGroup) getParent()).removeView(this);
        mNormalParent.removeView(mPlaceholder);
        mNormalParent.addView(this, mNormalIndex, mNormalLayoutParams);
        if (activity != null && mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (activity != null && mHidActionBar) {
            setActionBarShown(activity, true);
        }
        mPlaceholder = null;
        mNormalParent = null;
        mIfCurrentIsFullscreen = false;
        showControls();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    private static boolean setActionBarShown(Activity activity, boolean shown) {
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (shown) {
                    bar.show();
                } else {
                    bar.hide();
                }
                return true;
            }
        } else if (activity.getActionBar() != null) {
            if (shown) {
                activity.getActionBar().show();
            } else {
                activity.getActionBar().hide();
            }
            return true;
        }
        return false;
    }

    /**
     * Follows a rotation: landscape goes to window fullscreen, portrait leaves it. The
     * orientation helper is accepted in the callers' form; it needs no update here.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (mIfCurrentIsFullscreen) {
            exitWindowFullscreen();
        }
    }
}
