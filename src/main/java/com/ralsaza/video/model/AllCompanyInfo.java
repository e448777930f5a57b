package com.ralsaza.video.model;

import com.ralsaza.video.entity.CompanyUser;
import com.ralsaza.video.entity.Department;

import java.util.List;

/**
 * The whole company directory: every user and every department, as the server sends it.
 * Both lists stay null when the server leaves them out.
 */
public class AllCompanyInfo {
    private List<CompanyUser> users;
    private List<Department> department;

    public List<CompanyUser> getUsers() {
        return users;
    }

    public List<Department> getDepartment() {
        return department;
    }
}
