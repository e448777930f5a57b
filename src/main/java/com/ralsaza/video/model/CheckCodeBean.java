/*
 * Holds a code and a token side by side, each with a plain getter and setter and no checks.
 */
package com.ralsaza.video.model;

public class CheckCodeBean {

    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
