/*
 * Describes an available app update: its version code, the text to show about it and where to
 * download it, each with a plain getter and setter.
 */
package com.ralsaza.video.model;

public class UpdateBean {

    /**
     * Held as a String, so comparing it with a numeric installed version needs a parse first.
     */
    private String version_code;
    private String describe;
    private String downloadUrl;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
