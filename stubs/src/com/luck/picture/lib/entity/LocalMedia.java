package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector's LocalMedia (not the real library): one picked media file.
 * pictureType is its MIME type (e.g. "image/jpeg", "video/mp4"); compressPath is set when the
 * picker wrote a smaller copy of a picture; duration is in milliseconds (0 when unknown).
 */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String compressPath;
    private String pictureType;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
