/*
 * Fetches company data and roles through CompanyApi and mirrors them into local greenDAO tables.
 * getAllCompanyInfo replaces the stored users and departments, refreshes the saved user info for
 * the logged-in user, and then notifies DepartView. getAllRole replaces the stored roles and
 * notifies no view. Both requests run on an IO thread and are handled on the main thread.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.CompanyUser;
import com.ralsaza.video.greendao.gen.CompanyUserDao;
import com.ralsaza.video.greendao.gen.DepartmentDao;
import com.ralsaza.video.greendao.gen.RoleDao;
import com.ralsaza.video.model.AllCompanyInfo;
import com.ralsaza.video.model.Role;
import com.ralsaza.video.model.UserInfoBean;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.company.CompanyApi;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DepartPre extends BasePresenter<DepartView> {
    protected DepartPre(DepartView uiPresenter) {
        super(uiPresenter);
    }

    public void getAllCompanyInfo(String company_id) {
        CompanyApi api = NetManager.getInstance().create(CompanyApi.class);
        addSubscription(api.getAllCompanyInfo(company_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<AllCompanyInfo>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<AllCompanyInfo> response) {
                        // With null data the tables are left untouched, but the view is still
                        // notified with null.
                        AllCompanyInfo allCompanyInfo = response.getData();
                        if (allCompanyInfo != null) {
                            CompanyUserDao companyUserDao = MyApplication.getInstance().getDaoSession().getCompanyUserDao();
                            // The user table is emptied before the insert, so after a response it
                            // holds exactly the returned users; an empty or null user list leaves
                            // it empty.
                            companyUserDao.deleteAll();
                            UserInfoBean userInfoBean = UserDao.getUserInfo();
                            // The login user id picks the current user out of the list, and a
                            // match copies that entry's user_id and local id into the saved user
                            // info.
                            String user_id =UserDao.getLoginInfo().getUser_id();
                            if (allCompanyInfo.getUsers() != null && !allCompanyInfo.getUsers().isEmpty()) {
                                for (CompanyUser companyUser:allCompanyInfo.getUsers()){
                                    if (companyUser.getUser_id().equals(user_id)){
                                        userInfoBean.setUser_id(companyUser.getUser_id());
                                        userInfoBean.setId(companyUser.getId());
                                        UserDao.saveUserInfo(userInfoBean);
                                    }
                                }
                                // insertOrReplaceInTx writes the whole list in one transaction and
                                // overwrites rows with the same key.
                                companyUserDao.insertOrReplaceInTx(allCompanyInfo.getUsers());
                            }
                            DepartmentDao departmentDao = MyApplication.getInstance().getDaoSession().getDepartmentDao();
                            // Departments are cleared and refilled the same way, so an empty list
                            // from the server removes every stored department.
                            departmentDao.deleteAll();
                            if (allCompanyInfo.getDepartment() != null && !allCompanyInfo.getDepartment().isEmpty()) {
                                departmentDao.insertOrReplaceInTx(allCompanyInfo.getDepartment());
                            }
                        }
                        // This runs after the database writes, so the view is notified once the
                        // tables hold the new data.
                        getUiInterface().getAllCompanyInfo(response.getData());
                    }
                }));
    }

    public void getAllRole(String companyId) {
        CompanyApi api = NetManager.getInstance().create(CompanyApi.class);
        addSubscription(api.getAllRoles(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<Role>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<Role>> response) {
                        List<Role> roleList = response.getData();
                        // A null role list keeps the stored roles, while an empty list clears them
                        // and inserts nothing.
                        if (roleList != null) {
                            RoleDao roleDao = MyApplication.getInstance().getDaoSession().getRoleDao();
                            roleDao.deleteAll();
                            UserInfoBean userInfoBean = UserDao.getUserInfo();
                            String user_id =UserDao.getLoginInfo().getUser_id();

                            if (roleList != null && !roleList.isEmpty()) {
                                roleDao.insertOrReplaceInTx(roleList);
                            }
                        }

                    }
                }));
    }

}
