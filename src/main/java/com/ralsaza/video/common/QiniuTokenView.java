/*
 * Screen callback that receives the upload token from QiniuPre.
 */
package com.ralsaza.video.common;

import com.ralsaza.video.base.BaseUiInterface;

public interface QiniuTokenView extends BaseUiInterface {

    void getQiniuTokenOk(QiniuTokenBean qiniuToken);

}
