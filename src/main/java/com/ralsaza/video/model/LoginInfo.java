/*
 * Holds the ids, phone and role of the signed-in user, with a getter and setter for each.
 * role_type is the only int, so it reads 0 when the answer leaves it out.
 */
package com.ralsaza.video.model;

public class LoginInfo {

    private String user_id;
    private String company_id;
    private String phone;
    private int role_type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }
}
