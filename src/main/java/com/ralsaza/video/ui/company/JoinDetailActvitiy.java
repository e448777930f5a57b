/*
 * Screen where the user asks to join one team, given as a CompanyListBean in JSON under the
 * "company_info" intent extra. It shows the team's name and certification state and needs a
 * trimmed real name before the join button is enabled. The click sends user id, real name and team
 * id through JoinDetailPre. On success the view updates the stored login and user info, then opens
 * the success screen and closes the earlier team screens. On failure it opens the failure screen.
 */
package com.ralsaza.video.ui.company;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.LoginInfo;
import com.ralsaza.video.model.UserInfoBean;

import rx.functions.Action1;

/**
 * 被邀请加入团队
 */

public class JoinDetailActvitiy extends BaseActivity implements JoinDetailView {

    private ImageView mIvStatus;
    private TextView mTvCompanyName, mTvStatus;
    private LinearLayout mLlRootStatus;
    private Button mBtApplyJoin;
    private EditText mEtInputTrueName;
    /**
     * Parsed once in initData. Its id, name and status are used for display, for the request, and
     * for the stored user info after success.
     */
    private CompanyListBean mDataBean;
    private JoinDetailPre mPresenter;

    @Override
    protected void initData() {

        mPresenter = new JoinDetailPre(this);
        // The presenter is created and the bean parsed before any view is bound, because the lines
        // below read mDataBean.
        mDataBean = new Gson().fromJson(getIntent().getStringExtra("company_info"),CompanyListBean.class);

        setTvGlobalTitleName("邀请你加入");
        setBtGlobalLeft(R.drawable.icon_back_white);
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        mTvCompanyName = findViewById(R.id.tv_company_name);
        mLlRootStatus = findViewById(R.id.ll_root_status);
        mTvStatus = findViewById(R.id.tv_status);
        mIvStatus = findViewById(R.id.iv_status);
        mBtApplyJoin = findViewById(R.id.bt_join_company);
        mEtInputTrueName = findViewById(R.id.et_input_true_name);

        mTvCompanyName.setText(mDataBean.getName());
        // Only status "1" gets the certified icon, green-styled background and "已认证". Any other
        // value gets the uncertified styling.
        if (mDataBean.getStatus().equals("1")) {
            mIvStatus.setBackgroundResource(R.drawable.auth_ok);
            mLlRootStatus.setBackgroundResource(R.drawable.shape_radius_50e3c2);
            mTvStatus.setText("已认证");
        } else {
            mIvStatus.setBackgroundResource(R.drawable.not_auth);
            mLlRootStatus.setBackgroundResource(R.drawable.shape_radius_9b9b9b);
            mTvStatus.setText("未认证");
        }

        mEtInputTrueName.addTextChangedListener(textwatch);

        mBtApplyJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id comes from UserDao's stored login info at click time, and the name
                // is trimmed before it is sent.
                mPresenter.applyJoinCompany(UserDao.getLoginInfo().getUser_id(),mEtInputTrueName.getText().toString().trim(),mDataBean.getId());
            }
        });
    }

    /**
     * Keeps the join button enabled only while the trimmed name is non-empty. "   " disables it,
     * and "Li" enables it.
     */
    private TextWatcher textwatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(mEtInputTrueName.getText().toString().trim())) {
                mBtApplyJoin.setEnabled(false);
            } else {
                mBtApplyJoin.setEnabled(true);
            }
        }
    };


    @Override
    public void applyJoinOk() {
        // The joined team's id is written into the stored login info before the user info update,
        // so both persisted records point at the new team.
        LoginInfo loginInfo = UserDao.getLoginInfo();
        loginInfo.setCompany_id(mDataBean.getId());
        UserDao.saveLoginInfo(loginInfo);

        UserInfoBean userInfo = UserDao.getUserInfo();
        // Search status "1" (certified) is stored as company_status 3, anything else as 1.
        userInfo.setCompany_status("1".equals(mDataBean.getStatus()) ? 3 : 1);
        userInfo.setCompany(mDataBean.getName());
        UserDao.saveUserInfo(userInfo);

        // The success screen is started before the choice and search screens are closed, so back
        // from it does not return to them.
        startActivity(new Intent(mContext,JoinCompanyOkActivity.class));
        finshActvityByName(SelectCompanyActivity.class);
        finshActvityByName(JoinCompanyActivity.class);

        finish();
    }

    @Override
    public void applyJoinFial() {
        // This screen stays open under the failure screen, which only finishes itself, so the user
        // lands back here and can retry.
        toastShort("加入失败");
        startActivity(new Intent(mContext, JoinCompanyFailActivity.class));
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_join_detail;
    }
}
