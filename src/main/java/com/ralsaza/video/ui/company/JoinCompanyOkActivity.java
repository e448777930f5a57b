package com.ralsaza.video.ui.company;

import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

import rx.functions.Action1;

/**
 * Result screen shown after a successful join, titled "团队加入成功". Its two exits close different sets
 * of earlier team screens by class through finshActvityByName, then close this one.
 */
public class JoinCompanyOkActivity extends BaseActivity {


    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("团队加入成功");

        // Back closes the search and the create/join choice screens.
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finshActvityByName(JoinCompanyActivity.class);
                finshActvityByName(SelectCompanyActivity.class);
                finish();
            }
        });

        findViewById(R.id.bt_start_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start-using closes the create, choice and company-manager screens.
                // JoinCompanyActivity is not in this list.
                finshActvityByName(CreateCompanyActivity.class);
                finshActvityByName(SelectCompanyActivity.class);
                finshActvityByName(CompanyManagerActivity.class);
                finish();
            }
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_join_company_ok;
    }
}
