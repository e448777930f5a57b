package com.ralsaza.video.model;

/**
 * One video category icon of the discover page.
 */
public class ClassIconBean {
    private String id;
    private String cate_name;
    private String icon_url;

    public String getId() {
        return id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
