package com.ralsaza.video.model;

/**
 * One video found by a search. cateInfo is the category name.
 */
public class SerachResult {
    private String id;
    private String title;
    private String introduction;
    private String thumb;
    private String cateInfo;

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

    public String getCateInfo() {
        return cateInfo;
    }
}
