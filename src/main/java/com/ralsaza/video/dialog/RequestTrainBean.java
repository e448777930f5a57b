package com.ralsaza.video.dialog;

/**
 * A new or changed training, sent as JSON in the "train" field. Times are
 * "yyyy-MM-dd HH:mm:ss", cate_ids and users comma separated ids, all_user "1" for everybody
 * and "2" for the listed users.
 */
public class RequestTrainBean {
    private String train_id;
    private String name;
    private String begin_time;
    private String end_time;
    private String cate_ids;
    private String users;
    private String all_user;

    public void setTrain_id(String train_id) {
        this.train_id = train_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setCate_ids(String cate_ids) {
        this.cate_ids = cate_ids;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public void setAll_user(String all_user) {
        this.all_user = all_user;
    }
}
