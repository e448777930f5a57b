/*
 * Entry screen titled "创建/加入团队" that offers either creating a team or joining one. Neither choice
 * finishes this screen. The later success screens close it through finshActvityByName.
 */
package com.ralsaza.video.ui.company;

import android.content.Intent;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

import rx.functions.Action1;

/**
 * 创建/加入团队
 */

public class SelectCompanyActivity extends BaseActivity {

    @Override
    protected void initData() {
        setTvGlobalTitleName("创建/加入团队");
        setBtGlobalLeft(R.drawable.icon_back_white);
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        // Despite its id, the top row opens CreateCompanyActivity.
        onShortClick(R.id.rl_top_join, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, CreateCompanyActivity.class));
            }
        });

        // The bottom row opens the keyword search screen.
        onShortClick(R.id.rl_bottom_join, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, JoinCompanyActivity.class));
            }
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_company;
    }
}
