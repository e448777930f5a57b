package com.ralsaza.video.player;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
 * The app's player settings chain: set url, title, callbacks and switches in any order, then
 * build(player) hands them to a CustomVideo or CustomPlayVideo.
 */
public class MyGSYVideoOptionBuilder extends GSYVideoOptionBuilder {
}
