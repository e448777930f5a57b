/*
 * Read-only video entry filled by deserialization: id, title, introduction and thumb, each
 * returned as received and null when absent.
 */
package com.ralsaza.video.model;

/**
 * One video of the new videos list.
 */
public class NewVideoBean {
    private String id;
    private String title;
    private String introduction;
    private String thumb;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getThumb() {
        return thumb;
    }
}
