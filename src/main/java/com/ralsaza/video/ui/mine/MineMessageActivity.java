/*
 * Shows the message-centre screen with a back icon and title, and closes the activity when the
 * back button is tapped.
 */
package com.ralsaza.video.ui.mine;

import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

public class MineMessageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("消息中心");
        mBtTitleLeft.setOnClickListener(this);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mine_message;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }
    }
}
