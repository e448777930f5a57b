/*
 * Organization screen. On init it requests the company info and the roles for the logged-in
 * company, and when the company info arrives it places a root DeptFragment in dept_content. The
 * right title button opens BatchUserDialog. The chosen tag becomes a batch_type and starts
 * BatchPersonActivity with the department of the fragment currently shown. The back button pops
 * the fragment back stack before finishing, and the search row opens SerachPersonActivity.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.BatchUserDialog;
import com.ralsaza.video.model.AllCompanyInfo;

import java.util.List;

import rx.functions.Action1;

public class DeptActivity extends BaseActivity implements DepartView {

    private Button mBtDepartSetting;
    private DepartPre mPresenter;

    @Override
    protected int getViewId() {
        return R.layout.activity_dept;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

        init();
    }

    private void init() {
        setTvGlobalTitleName("组织架构");
        setTvGlobalRight("批量操作");
        setBtGlobalLeft(R.drawable.icon_back_white);
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                backFront();
            }
        });
        onShortClick(R.id.ll_serach_person, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext,SerachPersonActivity.class));
            }
        });
        mPresenter = new DepartPre(this);
        // The container stays empty until the company info callback builds the first fragment.
        mPresenter.getAllCompanyInfo(UserDao.getLoginInfo().getCompany_id());
        mPresenter.getAllRole(UserDao.getLoginInfo().getCompany_id());
        onShortClick(mTvTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                BatchUserDialog dialog = new BatchUserDialog(DeptActivity.this);
                dialog.setSelectClassListener(new BatchUserDialog.SelectBatchListener() {
                    @Override
                    public void select(int tag) {
                        Intent intent =new Intent(mContext,BatchPersonActivity.class);
                        // The batch screen loads the department of the fragment shown in the
                        // container. With no such fragment the extra is absent and it receives a
                        // null id.
                        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.dept_content);
                        if (shown instanceof DeptFragment) {
                            DeptFragment fragment = (DeptFragment) shown;
                            intent.putExtra("depart_id",fragment.depart_id);
                        }
                        // Tag 1 becomes move ("1") and tag 2 becomes delete ("2"); any other tag
                        // leaves batch_type unset, and the batch screen's confirm then sends
                        // nothing.
                        if (tag==1){
                            intent.putExtra("batch_type","1");
                        }else if (tag==2){
                            intent.putExtra("batch_type","2");
                        }
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });
    }






    /**
     * Pops one fragment entry if the stack has any, otherwise closes the screen; replacements from
     * initDeptFragment add no back stack entry.
     */
    public void backFront() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

    }

    /**
     * replace discards whatever fragment the container held, and isRoot travels to the new
     * fragment in its arguments bundle; commit applies the change asynchronously.
     */
    private void initDeptFragment(boolean isRoot) {
        DeptFragment deptFragment = new DeptFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRoot", isRoot);
        deptFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.dept_content, deptFragment);
        transaction.commit();
    }


    @Override
    public void getAllCompanyInfo(AllCompanyInfo data) {
        // The data argument is not read; a new root fragment is built on every callback, including
        // one with null data.
        initDeptFragment(true);
    }
}
