package com.ralsaza.video.model;

/**
 * A company found by its invite code, before the user binds to it.
 */
public class CompanyBean {
    private String id;
    private String name;
    private String thumb;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }
}
