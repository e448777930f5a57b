/*
 * Read-only view of the company dashboard data, filled only by deserialization since there are no
 * setters. Every field is a String, so user_number must be parsed before it is counted or compared
 * as a number.
 */
package com.ralsaza.video.model;

/**
 * The company dashboard data. company_status is a String here ("3" means certified).
 */
public class CompanyInfo {
    private String name;
    private String company_token;
    private String active_time;
    private String auth_img;
    private String user_number;
    private String company_status;

    public String getName() {
        return name;
    }

    public String getCompany_token() {
        return company_token;
    }

    public String getActive_time() {
        return active_time;
    }

    public String getAuth_img() {
        return auth_img;
    }

    public String getUser_number() {
        return user_number;
    }

    public String getCompany_status() {
        return company_status;
    }
}
