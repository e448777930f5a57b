/*
 * Read-only holder of four String fields. No setter or constructor assigns them, so each stays
 * null unless set by reflection.
 */
package com.ralsaza.video.ui.project;

/**
 * One video of a category.
 */
public class ProjectVideoBean {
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
