package com.ralsaza.video.ui.weeksafety;

import java.util.List;

/**
 * One page of the week-safety list response. total is a string count that the list screen parses,
 * and list may be null.
 */
public class WeekBean {

    private String banner;
    private String total;
    private List<WeekListBean> list;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<WeekListBean> getList() {
        return list;
    }

    public void setList(List<WeekListBean> list) {
        this.list = list;
    }

}
