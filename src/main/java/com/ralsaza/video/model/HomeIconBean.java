/*
 * Mutable holder for one thumb_url string, exposed by a plain getter and setter.
 */
package com.ralsaza.video.model;

public class HomeIconBean {
    private String thumb_url;

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
