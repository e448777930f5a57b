/*
 * Callbacks through which HomePre hands non-null update info, the home image and share data to the
 * home screen on the main thread.
 */
package com.ralsaza.video.ui.main;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.HomeIconBean;
import com.ralsaza.video.model.ShareDataBean;
import com.ralsaza.video.model.UpdateBean;

public interface HomeView extends BaseUiInterface {

    void getVersionInfo(UpdateBean versionName);

    void getHomeIconOk(HomeIconBean result);

    void getShareData(ShareDataBean result);
}
