package com.ralsaza.video.ui.feedback;

/**
 * One feedback category. id is a whole number held as a String.
 */
public class AskTypeBean {
    private String id;
    private String type_name;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }
}
