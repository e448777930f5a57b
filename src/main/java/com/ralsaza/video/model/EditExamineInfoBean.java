package com.ralsaza.video.model;

import java.util.List;

/**
 * The current settings of an exam that is edited: times in seconds, all_user (1 = everybody),
 * the ids of the chosen users and every department with its users.
 */
public class EditExamineInfoBean {
    private long begin_time;
    private long end_time;
    private int all_user;
    private List<String> select_user;
    private List<CompanyDepartBean> users;

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getAll_user() {
        return all_user;
    }

    public List<String> getSelect_user() {
        return select_user;
    }

    public List<CompanyDepartBean> getUsers() {
        return users;
    }
}
