/*
 * Groups two lists of LogBean entries, hot and user_log, and each entry carries only a title
 * string.
 */
package com.ralsaza.video.model;

import java.util.List;

public class SearchLogBean {
    private List<LogBean> hot;
    private List<LogBean> user_log;

    public List<SearchLogBean.LogBean> getHot() {
        return hot;
    }

    public void setHot(List<SearchLogBean.LogBean> hot) {
        this.hot = hot;
    }

    public List<SearchLogBean.LogBean> getUser_log() {
        return user_log;
    }

    public void setUser_log(List<SearchLogBean.LogBean> user_log) {
        this.user_log = user_log;
    }

    /**
     * Both lists share this nested entry type, so hot items and user_log items have the same
     * shape.
     */
    public static class LogBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
