package com.ralsaza.video.ui.weeksafety;

/**
 * One issue of the weekly safety list. A non-empty hasView means the user watched it;
 * view_number is a whole number held as a String.
 */
public class WeekListBean {
    private String id;
    private String title;
    private String hasView;
    private String createTime;
    private String view_number;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHasView() {
        return hasView;
    }

    public void setHasView(String hasView) {
        this.hasView = hasView;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getView_number() {
        return view_number;
    }
}
