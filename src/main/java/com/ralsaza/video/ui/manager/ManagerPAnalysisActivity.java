/*
 * Shows a fixed screen from the person-statistics layout, with a title and a white back icon whose
 * click only calls finish(); it loads no data of its own.
 */
package com.ralsaza.video.ui.manager;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

import rx.functions.Action1;

public class ManagerPAnalysisActivity extends BaseActivity{

    @Override
    protected void initData() {
        setTvGlobalTitleName("个人统计中心");
        setBtGlobalLeft(R.drawable.icon_back_white);
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_manager_analysis_person;
    }
}
