/*
 * One department with the users in it, as the exam and training edit settings carry it, plus
 * picker flags for the department and for each user.
 */
package com.ralsaza.video.model;

import java.util.List;

public class CompanyDepartBean {

    private String id;
    private String name;
    /**
     * Null when the answer leaves the list out, so callers should check it before looping.
     */
    private List<UsersBean> users;
    /**
     * Marked transient, so field-based serializers that honour the keyword skip it and it starts
     * false. Nothing here ties it to the users' select flags, so the caller must keep both in
     * step.
     */
    private transient boolean selectAll;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public static class UsersBean {

        private String user_id;
        private String truename;
        private String thumb_url;
        /**
         * Starts false on each parsed user for the same reason.
         */
        private transient boolean select;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
