package com.luck.picture.lib.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for PictureSelector's PictureMimeType (not the real library): media kinds and the
 * MIME types of media files, told by their file extension.
 */
public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("webm", "video/webm");
        TYPES.put("avi", "video/avi");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("amr", "audio/amr");
        TYPES.put("wav", "audio/wav");
        TYPES.put("aac", "audio/aac");
        TYPES.put("m4a", "audio/mp4");
    }

    private PictureMimeType() {
    }

    /** Pictures, videos and audio alike. */
    public static int ofAll() {
        return 0;
    }

    /** TYPE_VIDEO for a "video/..." type, TYPE_AUDIO for "audio/...", otherwise TYPE_IMAGE. */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return TYPE_VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return TYPE_AUDIO;
        }
        return TYPE_IMAGE;
    }

    /** The kind used to choose how a media item is previewed; the same kinds as isPictureType. */
    public static int pictureToVideo(String pictureType) {
        return isPictureType(pictureType);
    }

    /** The MIME type for a file name, or null when it is no known media file. */
    public static String fileToType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
