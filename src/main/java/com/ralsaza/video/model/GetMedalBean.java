/*
 * Mutable holder of seven string fields describing a medal: medal_type, medal_name, bewrite,
 * medal_title, medal_description and two image URLs. Each getter returns the field as stored and
 * each setter replaces it. Nothing validates or links the fields, so any of them may be null until
 * set.
 */
package com.ralsaza.video.model;

public class GetMedalBean {

    private String medal_type;
    private String medal_name;
    private String bewrite;
    private String medal_title;
    private String medal_description;
    /**
     * thumb_url and icon_url are independent fields, so setting one leaves the other unchanged.
     */
    private String thumb_url;
    private String icon_url;

    public String getMedal_type() {
        return medal_type;
    }

    public void setMedal_type(String medal_type) {
        this.medal_type = medal_type;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }

    public String getBewrite() {
        return bewrite;
    }

    public void setBewrite(String bewrite) {
        this.bewrite = bewrite;
    }

    public String getMedal_title() {
        return medal_title;
    }

    public void setMedal_title(String medal_title) {
        this.medal_title = medal_title;
    }

    public String getMedal_description() {
        return medal_description;
    }

    public void setMedal_description(String medal_description) {
        this.medal_description = medal_description;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
