package com.ralsaza.video.ui.company;

/**
 * One industry a company can be filed under.
 */
public class IndustryBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
