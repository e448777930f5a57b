package com.ralsaza.video.model;

/**
 * One video the user collected or studied. duration (watched) and total_duration are
 * whole seconds held as Strings; video_type "2" is a weekly safety video.
 */
public class VideoItem {
    private String id;
    private String video_id;
    private String title;
    private String thumb;
    private String duration;
    private String total_duration;
    private String video_type;

    public String getId() {
        return id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTotal_duration() {
        return total_duration;
    }

    public String getVideo_type() {
        return video_type;
    }
}
