/*
 * Screen shown after a company is created. The title back button closes it along with the creation
 * and selection screens.
 */
package com.ralsaza.video.ui.company;

import android.content.Intent;
import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

import rx.functions.Action1;

public class CreateCompanyOkActivity extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_create_company_ok;
    }

    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("创建团队");

        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finshActvityByName(CreateCompanyActivity.class);
                finshActvityByName(SelectCompanyActivity.class);
                finish();
            }
        });

        findViewById(R.id.bt_start_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any existing CompanyManagerActivity is also finished and a fresh one is started.
                // Its initData then reads the company status just saved to UserDao.
                finshActvityByName(CreateCompanyActivity.class);
                finshActvityByName(SelectCompanyActivity.class);
                finshActvityByName(CompanyManagerActivity.class);
                finish();
                startActivity(new Intent(mContext, CompanyManagerActivity.class));
            }
        });
    }
}
