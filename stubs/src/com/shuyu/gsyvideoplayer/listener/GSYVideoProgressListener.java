package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoProgressListener (not the real library): reports while
 * playing how far playback is, as a percentage, the buffered percentage, and the position and
 * length in milliseconds.
 */
public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
