package com.ralsaza.video.model;

/**
 * The changed time, title and people of a not yet started exam, sent as JSON in the "exam" field.
 * Times are in seconds; all_user is 1 for everybody and 2 for the listed users (comma separated ids).
 */
public class EditExamineBean {
    private String exam_id;
    private String name;
    private long begin_time;
    private long end_time;
    private int all_user;
    private String users;

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setAll_user(int all_user) {
        this.all_user = all_user;
    }

    public void setUsers(String users) {
        this.users = users;
    }
}
