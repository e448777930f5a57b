package com.ralsaza.video.model;

import java.io.Serializable;

/**
 * One tab of a paged list: the title shown and the type its page loads. Built on the client, and
 * Serializable so a tab fragment keeps it in its arguments Bundle.
 */
public class PageTypeBean implements Serializable {
    private String titleName;
    private String type;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
