package com.ralsaza.video.common;

/**
 * The upload token of the picture store; the server sends it under "key".
 */
public class QiniuTokenBean {
    private String key;

    public String getKey() {
        return key;
    }
}
