/*
 * Screen shown after a failed company creation. Both the title back button and bt_start_use close
 * it together with CreateCompanyActivity and SelectCompanyActivity. BaseActivity's
 * finshActvityByName finds those screens by class, so the user leaves the whole creation flow.
 */
package com.ralsaza.video.ui.company;

import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

import rx.functions.Action1;

public class CreateCompanyFailActivity extends BaseActivity {
    @Override
    protected int getViewId() {
        return R.layout.activity_create_company_fail;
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
                finshActvityByName(CreateCompanyActivity.class);
                finshActvityByName(SelectCompanyActivity.class);
                finish();
            }
        });
    }
}
