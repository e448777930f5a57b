package com.ralsaza.video.model;

/**
 * One exam or training in the manager lists: its id and name.
 */
public class MangerTypeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
