package com.ralsaza.video.model;

/**
 * One tab of a paged list: the title shown and the type its page loads. Built on the client.
 */
public class PageTypeBean {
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
