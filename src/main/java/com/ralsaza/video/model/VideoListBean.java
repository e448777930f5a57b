/*
 * Holds a single mUrl string with a plain getter and setter.
 */
package com.ralsaza.video.model;

public class VideoListBean {
    private String mUrl;

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
