/*
 * Process-wide singleton that reads organisation data from MyApplication's local greenDAO session.
 * It looks up departments by parent or by id, users by department, and all users and roles. A null
 * id maps to the top level or to the company itself. getAllUser and getAllRole turn a null load
 * into an empty list.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.CompanyUser;
import com.ralsaza.video.entity.Department;
import com.ralsaza.video.greendao.gen.CompanyUserDao;
import com.ralsaza.video.greendao.gen.DepartmentDao;
import com.ralsaza.video.model.Role;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class AllCompanyService {

    private static AllCompanyService instance;

    /**
     * Uses double-checked locking. The unsynchronized check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AllCompanyService getInstance() {
        if (instance == null) {
            synchronized (AllCompanyService.class) {
                if (instance == null) {
                    instance = new AllCompanyService();
                }
            }
        }
        return instance;
    }



    /*
     * 获取根据父id获取当前部门里面的列表
     * parent_id根据父id获取
     */
    public List<Department> getAllDepartInfoById(String parent_id){
        List<Department> mdepartments = new ArrayList<>();
        // A null parent means the top level, which is queried as departments whose parent id is
        // the string "0".
        if(parent_id == null){
        mdepartments =  MyApplication.getInstance().getDaoSession()
                .getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.Parent_id.eq("0"))
                .build().list();
        }else{
            mdepartments = MyApplication.getInstance().getDaoSession().getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.Parent_id.eq(parent_id)).build().list();
        }
        return mdepartments;


    }
    /*
    * 获取当前部门人员列表
    * department_id根据部门id获取
    * */
    public List<CompanyUser> getAllUserInfoById(String department_id){
        List<CompanyUser> mdepartments = new ArrayList<>();
        // With no department id, users whose department id is either null or "1" are returned
        // together through an OR condition.
        if (department_id == null) {
            CompanyUserDao companyUserDao = MyApplication.getInstance().getDaoSession().getCompanyUserDao();
            WhereCondition condition = companyUserDao.queryBuilder()
                    .or(CompanyUserDao.Properties.Department_id.isNull(),
                            CompanyUserDao.Properties.Department_id.eq("1"));
            mdepartments = companyUserDao.queryBuilder()
                    .where(condition)
                    .build()
                    .list();
        } else {
            mdepartments = MyApplication.getInstance().getDaoSession().
                    getCompanyUserDao().queryBuilder().where(CompanyUserDao.Properties.Department_id.eq(department_id)).build().list();
        }
        return mdepartments;
    }

    /*
     *获取所有人员
     * */
    public List<CompanyUser> getAllUser(){
        List<CompanyUser> list = MyApplication.getInstance().getDaoSession().getCompanyUserDao().loadAll();
        // Replaces a null result with an empty list so callers can iterate without a null check.
        if(list == null){
           list = new ArrayList<>();
        }
        return list;
    }

    /*
     *获取当前部门
     * parent_id为部门id
     * */
    public Department getDepartById(String parent_id){
        Department department = new Department();
        // With no id, returns an unsaved Department carrying only the company name, so callers get
        // a label to show.
        if(parent_id == null){
            department.setName(UserDao.getUserInfo().getCompany());
            return department;
        }
        List<Department> departments = MyApplication.getInstance().getDaoSession()
                .getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.Id.eq(parent_id))
                .build().list();
        // If several rows share the id, only the first match is used. If there is no match, the
        // same company-name placeholder is returned.
        if (departments != null && !departments.isEmpty()) {
            return departments.get(0);
        }
        department.setName(UserDao.getUserInfo().getCompany());
        return department;
    }

    public List<Role> getAllRole(){
        List<Role> roles = MyApplication.getInstance().getDaoSession().getRoleDao().loadAll();
        if(roles == null ){
            roles = new ArrayList<>();
        }
        return roles;
    }


    private void AllCompanyService() {
    }
}
