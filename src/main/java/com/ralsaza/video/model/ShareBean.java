package com.ralsaza.video.model;

/**
 * The link a user shares to invite others.
 */
public class ShareBean {
    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
