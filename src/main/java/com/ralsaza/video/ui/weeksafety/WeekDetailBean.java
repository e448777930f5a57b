/*
 * Read-only holder of five String fields with getters only. No setter or constructor assigns them,
 * so each stays null unless set by reflection.
 */
package com.ralsaza.video.ui.weeksafety;

/**
 * One weekly safety video. collection_status "1" means the user collected it.
 */
public class WeekDetailBean {
    private String title;
    private String introduction;
    private String video_url;
    private String thumb;
    private String collection_status;

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCollection_status() {
        return collection_status;
    }
}
