/*
 * Response body of the certification request, holding one company status number that
 * AuthCompanyPre receives but does not read.
 */
package com.ralsaza.video.ui.company;

public class AuthResult {
    private int company_status;

    public int getCompany_status() {
        return company_status;
    }

    public void setCompany_status(int company_status) {
        this.company_status = company_status;
    }
}
