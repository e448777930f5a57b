/*
 * Lets the user pick a department and returns it to the caller. Company data is reloaded through
 * DepartPre first, and the SelectDeptFragment is created only once getAllCompanyInfo reports back.
 * The chosen Department is returned as Gson JSON in the "data" extra, and back walks the fragment
 * stack before closing.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.Department;
import com.ralsaza.video.model.AllCompanyInfo;

import rx.functions.Action1;

public class SelectDeptActivity extends BaseActivity implements DepartView {
    @Override
    protected void initData() {
        init();
        // As in DeptActivity: the local tables the fragment reads are refreshed first.
        new DepartPre(this).getAllCompanyInfo(UserDao.getLoginInfo().getCompany_id());
    }

    /**
     * The argument is unused; this callback only signals that the fragment can now be shown.
     */
    @Override
    public void getAllCompanyInfo(AllCompanyInfo data) {
        initDeptFragment(true);
    }

    private void init() {
        setTvGlobalTitleName("选择部门");
        setBtGlobalLeft(R.drawable.icon_back_white);
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                backFront();
            }
        });
    }

    /**
     * Pops one department level off the back stack if any; finishes only from the root level.
     */
    public void backFront() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }


    private void initDeptFragment(boolean isRoot) {
        Fragment fragment = new SelectDeptFragment();
        FragmentManager fm = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRoot", isRoot);
        fragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.dept_content, fragment).commit();
    }

    /**
     * Returns the department as JSON under "data" with result code 100; EditPersonActivity parses
     * it back into a Department.
     */
    public void comfirmDepart(Department bean) {
        Intent intent = new Intent();
        intent.putExtra("data", new Gson().toJson(bean));
        setResult(100, intent);
        finish();

    }


    @Override
    protected int getViewId() {
        return R.layout.activity_select_dept;
    }
}
