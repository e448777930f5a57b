package com.ralsaza.video.ui.company;

/**
 * One company found by a search. status "1" means certified.
 */
public class CompanyListBean {
    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
