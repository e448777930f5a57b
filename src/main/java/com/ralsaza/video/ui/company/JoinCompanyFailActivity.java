/*
 * Result screen shown after a join request fails, titled "团队加入失败". The title back button and the
 * bt_back button both just close this screen, returning to the screen that opened it.
 */
package com.ralsaza.video.ui.company;

import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

import rx.functions.Action1;

public class JoinCompanyFailActivity extends BaseActivity {


    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("团队加入失败");

        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_join_company_fail;
    }
}
