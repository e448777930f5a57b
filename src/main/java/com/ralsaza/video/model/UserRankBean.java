/*
 * Mutable holder for one ranking row: an int ranknumber plus department, true_name, header_img and
 * complete_rate strings, each read and replaced through plain accessors.
 */
package com.ralsaza.video.model;

public class UserRankBean {

    private int ranknumber;
    private String department;
    private String true_name;
    private String header_img;
    /**
     * complete_rate is a string, so comparing or sorting rows by rate needs parsing first, and
     * nothing here checks its format.
     */
    private String complete_rate;

    public int getRanknumber() {
        return ranknumber;
    }

    public void setRanknumber(int ranknumber) {
        this.ranknumber = ranknumber;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public String getComplete_rate() {
        return complete_rate;
    }

    public void setComplete_rate(String complete_rate) {
        this.complete_rate = complete_rate;
    }
}
