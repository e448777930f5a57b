package com.ralsaza.video.ui.recode;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * One safety record. Drafts are kept in the local table under their generated id; the record
 * detail answer of the server fills the same fields plus name, department and created_at.
 * commit_time and created_at are in seconds, event_url is a comma separated list and
 * show_status "0" means public.
 */
@Entity
public class RecordDetailBean {
    @Id(autoincrement = true)
    private Long id;
    private String event_content;
    private String event_url;
    private String event_project;
    private String event_detail;
    private String commit_time;
    private String show_status;
    private String name;
    private String department;
    private String created_at;
    @Generated(hash = 614787927)
    public RecordDetailBean(Long id, String event_content, String event_url,
            String event_project, String event_detail, String commit_time, String show_status,
            String name, String department, String created_at) {
        this.id = id;
        this.event_content = event_content;
        this.event_url = event_url;
        this.event_project = event_project;
        this.event_detail = event_detail;
        this.commit_time = commit_time;
        this.show_status = show_status;
        this.name = name;
        this.department = department;
        this.created_at = created_at;
    }
    @Generated(hash = 584733815)
    public RecordDetailBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getEvent_content() {
        return this.event_content;
    }
    public void setEvent_content(String event_content) {
        this.event_content = event_content;
    }
    public String getEvent_url() {
        return this.event_url;
    }
    public void setEvent_url(String event_url) {
        this.event_url = event_url;
    }
    public String getEvent_project() {
        return this.event_project;
    }
    public void setEvent_project(String event_project) {
        this.event_project = event_project;
    }
    public String getEvent_detail() {
        return this.event_detail;
    }
    public void setEvent_detail(String event_detail) {
        this.event_detail = event_detail;
    }
    public String getCommit_time() {
        return this.commit_time;
    }
    public void setCommit_time(String commit_time) {
        this.commit_time = commit_time;
    }
    public String getShow_status() {
        return this.show_status;
    }
    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDepartment() {
        return this.department;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public String getCreated_at() {
        return this.created_at;
    }
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
