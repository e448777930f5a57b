/*
 * Carries the two parts of a share, the link to open and the image to show with it, each readable
 * and settable.
 */
package com.ralsaza.video.model;

public class ShareDataBean {

    private String shareUrl;
    private String shareImg;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }
}
