package com.ralsaza.video.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Generated;

/**
 * One user of the company, as the directory answer sends it and as the local table keeps it.
 * department_id is null for users outside any department. check is the batch picker's state,
 * kept in memory only.
 */
@Entity
public class CompanyUser {
    @Id
    private String id;
    private String user_id;
    private String truename;
    private String thumb_url;
    private Boolean is_admin;
    private String department_id;
    @Transient
    private boolean check;

    @Generated(hash = 246879683)
    public CompanyUser(String id, String user_id, String truename, String thumb_url,
            Boolean is_admin, String department_id) {
        this.id = id;
        this.user_id = user_id;
        this.truename = truename;
        this.thumb_url = thumb_url;
        this.is_admin = is_admin;
        this.department_id = department_id;
    }

    @Generated(hash = 1803459926)
    public CompanyUser() {
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTruename() {
        return this.truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getThumb_url() {
        return this.thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public Boolean getIs_admin() {
        return this.is_admin;
    }

    public void setIs_admin(Boolean is_admin) {
        this.is_admin = is_admin;
    }

    public String getDepartment_id() {
        return this.department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }
}
