/*
 * Callback through which AlbumPre hands a loaded album to its view.
 */
package com.ralsaza.video.ui.player;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.AlbumInfoBean;

public interface AlbumView extends BaseUiInterface{

    void getAlbumInfoOk(AlbumInfoBean bean);

}
