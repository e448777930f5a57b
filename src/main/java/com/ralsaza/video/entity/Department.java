package com.ralsaza.video.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * One department of the company, as the directory answer sends it and as the local table keeps
 * it. parent_id is "0" for a top level department.
 */
@Entity
public class Department {
    @Id
    private String id;
    private String name;
    private String parent_id;
    @Generated(hash = 1326630852)
    public Department(String id, String name, String parent_id) {
        this.id = id;
        this.name = name;
        this.parent_id = parent_id;
    }
    @Generated(hash = 355406289)
    public Department() {
    }
    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getParent_id() {
        return this.parent_id;
    }
    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
