package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (not the real library): keeps the one player
 * that is playing. Starting a player makes it current and stops the one before.
 */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer mCurrentPlayer;
    private boolean mNeedMute;

    /** Pauses and resumes the current player's playback. */
    public interface PlaybackControl {
        void start();

        void pause();
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Stops and resets the current player. */
    public static void releaseAllVideos() {
        if (INSTANCE.mCurrentPlayer != null) {
            INSTANCE.mCurrentPlayer.release();
        }
        INSTANCE.mCurrentPlayer = null;
    }

    /** Leaves window fullscreen if the current player is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = INSTANCE.mCurrentPlayer;
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.exitWindowFullscreen();
            return true;
        }
        return false;
    }

    /** The stand-in plays no sound, so the setting is only kept. */
    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
    }

    /** Control of the current playback, or null while no video is playing or paused. */
    public PlaybackControl getMediaPlayer() {
        final StandardGSYVideoPlayer player = mCurrentPlayer;
        if (player == null || !player.isInPlayback()) {
            return null;
        }
        return new PlaybackControl() {
            @Override
            public void start() {
                player.onVideoResume(false);
            }

            @Override
            public void pause() {
                player.onVideoPause();
            }
        };
    }

    /** Makes the player current, resetting the one that was. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = mCurrentPlayer;
        mCurrentPlayer = player;
        if (previous != null && previous != player) {
            previous.release();
        }
    }

    /** Forgets the player if it is the current one. */
    public void clearCurrentPlayer(StandardGSYVideoPlayer player) {
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
        }
    }
}
