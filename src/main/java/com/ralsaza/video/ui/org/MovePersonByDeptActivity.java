/*
 * Lets the user pick a target department for a batch of people and moves them there.
 * SelectDeptFragment shows the tree, and comfirmDepart sends the chosen id with the person list
 * from the intent to MovePersonPre. On success, BatchPersonActivity and DeptActivity are closed
 * and a new DeptActivity is started.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.Department;

import rx.functions.Action1;

public class MovePersonByDeptActivity extends BaseActivity implements MovePersonView {
    private MovePersonPre mPresenter;

    @Override
    protected void initData() {
        init();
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
        // The person list is passed to the server exactly as it arrives in the extra.
        person_list = getIntent().getStringExtra("person_list");
        mPresenter=new MovePersonPre(this);
    }
    /**
     * Walks back through department levels on the fragment back stack first, and finishes only at
     * the root.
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

    private String person_list;

    public void comfirmDepart(final Department bean) {
      // The target id, the people, the logged-in user's id and the company id go to the server in
      // one request.
      mPresenter.batchMovePerson(bean.getId(),person_list,UserDao.getUserInfo().getUser_id(),UserDao.getLoginInfo().getCompany_id());
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_move_person_by_dept;
    }


    @Override
    public void movePersonOk() {
        toastShort("批量移动人员成功");
        finshActvityByName(DeptActivity.class);
        finshActvityByName(BatchPersonActivity.class);
        startActivity(new Intent(mContext,DeptActivity.class));
        finish();
    }

    @Override
    public void movePersonFail() {

    }
}
