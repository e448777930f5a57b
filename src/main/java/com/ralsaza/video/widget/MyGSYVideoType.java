package com.ralsaza.video.widget;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * Sets how the picture fills the players: 0 (GSYVideoType.SCREEN_TYPE_DEFAULT) keeps the whole
 * picture, -4 (GSYVideoType.SCREEN_MATCH_FULL) fills the player and crops. The setting applies to
 * every player.
 */
public class MyGSYVideoType {

    public void setShowType(int type) {
        GSYVideoType.setShowType(type);
    }
}
