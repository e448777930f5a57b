/*
 * Callbacks VideoPre invokes with a loaded video list or after a removal.
 */
package com.ralsaza.video.ui.mine;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.VideoItem;

import java.util.List;

public interface VideoItemView extends BaseUiInterface {
    void getVideoOk(List<VideoItem> data);
    void delVideoOk();
}
