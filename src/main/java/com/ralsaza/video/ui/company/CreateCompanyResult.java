package com.ralsaza.video.ui.company;

/**
 * The company just created: its id, name and status.
 */
public class CreateCompanyResult {
    private String company_id;
    private String company_name;
    private int company_status;

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getCompany_status() {
        return company_status;
    }
}
