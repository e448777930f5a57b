package com.ralsaza.video.model;

/**
 * One feedback category row: a numeric id and its title.
 */
public class FeedBackItem {
    private int sid;
    private String title;

    public int getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }
}
