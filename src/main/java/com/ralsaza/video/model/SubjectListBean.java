package com.ralsaza.video.model;

/**
 * One subject of the subject list. video_ids is shown as the number of videos.
 */
public class SubjectListBean {
    private String id;
    private String name;
    private String desc;
    private String thumb;
    private String video_ids;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideo_ids() {
        return video_ids;
    }
}
