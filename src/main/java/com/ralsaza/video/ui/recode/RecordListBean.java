/*
 * Plain data holder for one record row, the model returned by RecordApi's list, search and day
 * calls.
 */
package com.ralsaza.video.ui.recode;

/**
 * 记录列表
 */
public class RecordListBean {
    /**
     * Every field except isLocal is a string, so ids, times and status codes are kept exactly as
     * the server sent them.
     */
    private String id;
    private String created_at;
    private String event_content;
    private String show_status;
    private String commit_time;
    private boolean isLocal;

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getEvent_content() {
        return event_content;
    }

    public void setEvent_content(String event_content) {
        this.event_content = event_content;
    }

    public String getCommit_time() {
        return commit_time;
    }

    public void setCommit_time(String commit_time) {
        this.commit_time = commit_time;
    }
}
