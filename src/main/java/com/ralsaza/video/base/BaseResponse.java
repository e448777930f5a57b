package com.ralsaza.video.base;

/**
 * The envelope of every server answer: code 200 is success, msg tells why otherwise, data carries
 * the payload.
 */
public class BaseResponse<T> {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
