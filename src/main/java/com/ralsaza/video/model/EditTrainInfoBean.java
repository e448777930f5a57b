package com.ralsaza.video.model;

import java.util.List;

/**
 * The current settings of a training that is edited: name, times in seconds, all_user
 * (1 = everybody), the chosen categories and users, and everything there is to choose from.
 */
public class EditTrainInfoBean {
    private String name;
    private long begin_time;
    private long end_time;
    private int all_user;
    private List<String> cate_ids;
    private List<ProjectBean> all_cate;
    private List<String> select_users;
    private List<CompanyDepartBean> users;

    public String getName() {
        return name;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getAll_user() {
        return all_user;
    }

    public List<String> getCate_ids() {
        return cate_ids;
    }

    public List<ProjectBean> getAll_cate() {
        return all_cate;
    }

    public List<String> getSelect_users() {
        return select_users;
    }

    public List<CompanyDepartBean> getUsers() {
        return users;
    }
}
