/*
 * Runs the account settings screen. initData is run by BaseActivity with the layout from
 * getViewId. It sets up the title bar and shows the account line from the saved login phone. It
 * also sends taps on three rows to onClick, where only the password row starts another screen.
 */
package com.ralsaza.video.ui.bind;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.ui.reset.ResetPsdOneActivity;

import rx.functions.Action1;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAccount;
    private RelativeLayout mRlRestPsd,mRlRestPhone,mRlBindWechat;

    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("账号设置");
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        // The phone is read from UserDao.getLoginInfo(), so a login record must already be saved
        // when this screen opens. It goes through StringUtil.getNickName before being shown.
        mTvAccount.setText(StringUtil.getNickName(UserDao.getLoginInfo().getPhone()));
        mRlRestPsd = (RelativeLayout) findViewById(R.id.rl_reset_psd);
        mRlRestPhone = (RelativeLayout) findViewById(R.id.rl_reset_phone);
        mRlBindWechat = (RelativeLayout) findViewById(R.id.rl_bind_wechat);
        mRlRestPsd.setOnClickListener(this);
        mRlRestPhone.setOnClickListener(this);
        mRlBindWechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by reference against the fields assigned in initData, so initData must
        // have run before any tap arrives.
        if (view == mRlRestPsd) {
            startActivity(new Intent(mContext, ResetPsdOneActivity.class));
        } else if (view == mRlRestPhone) {
        } else if (view == mRlBindWechat) {
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_account_setting;
    }
}
