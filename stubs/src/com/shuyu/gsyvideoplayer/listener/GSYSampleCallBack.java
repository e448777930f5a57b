package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (not the real library): the player's events,
 * each doing nothing until overridden. url is the video's address; objects holds the title and
 * the player.
 */
public class GSYSampleCallBack {

    /** Playback has begun; called once per start. */
    public void onPrepared(String url, Object... objects) {
    }

    /** Playback reached the end of the video. */
    public void onAutoComplete(String url, Object... objects) {
    }

    /** The player left window fullscreen. */
    public void onQuitFullscreen(String url, Object... objects) {
    }

    /** Playback could not start (no address). */
    public void onPlayError(String url, Object... objects) {
    }
}
