/*
 * Form for creating a company: the user enters a company name and their real name and picks an
 * industry from a dialog. The commit button is enabled only when all three are present. The
 * industry list is loaded once through CreateCompanyPre at startup into mIndustryList, and commit
 * sends the logged-in user id with the form values. On success the returned company id, status and
 * name are saved into UserDao's stored login and user info, then CreateCompanyOkActivity opens. On
 * failure CreateCompanyFailActivity opens on top of this screen.
 */
package com.ralsaza.video.ui.company;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.SelectIndustryDialog;
import com.ralsaza.video.model.LoginInfo;
import com.ralsaza.video.model.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CreateCompanyActivity extends BaseActivity implements CreateCompanyView, SelectIndustryDialog.SelectIndustryListener {

    /**
     * Starts empty and is only appended to by getIndustryListOk. Until that callback arrives,
     * tapping the industry field shows a toast instead of the dialog.
     */
    private List<IndustryBean> mIndustryList = new ArrayList<>();
    private CreateCompanyPre mPresenter;
    private TextView mTvIndustryType;
    private IndustryBean mSelectBean;
    private EditText mEtInputCompanyName;
    private EditText mEtInputTrueName;
    private Button mBtCommit;
    private SelectIndustryDialog industryDialog;

    /**
     * Shared by both EditTexts. Only afterTextChanged acts, and it rechecks all three conditions
     * because either field can change on its own.
     */
    private TextWatcher mTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only input counts as empty: "  " trims to "" and keeps the button
            // disabled. The values sent on commit are the untrimmed text.
            if (mEtInputCompanyName.getText().toString().trim().isEmpty()
                    || mEtInputTrueName.getText().toString().trim().isEmpty()
                    || mSelectBean == null
                    ) {
                mBtCommit.setEnabled(false);
            } else {
                mBtCommit.setEnabled(true);
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.activity_create_company;
    }

    @Override
    protected void initData() {
        setTvGlobalTitleName("创建属于你团队");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mPresenter = new CreateCompanyPre(this);
        setTvGlobalRight("加入团队");
        mEtInputCompanyName = (EditText) findViewById(R.id.et_input_company_name);
        mEtInputTrueName = (EditText) findViewById(R.id.et_input_true_name);
        mBtCommit = (Button) findViewById(R.id.bt_create_company);
        mEtInputCompanyName.addTextChangedListener(mTextWatch);
        mEtInputTrueName.addTextChangedListener(mTextWatch);

        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        onShortClick(mTvTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, JoinCompanyActivity.class));
                // Opening the join screen also finishes this one, so it is not left underneath.
                finish();
            }
        });

        mTvIndustryType = (TextView) findViewById(R.id.tv_select_trade);
        // Requested once here. Each successful response is appended, so a repeated call would add
        // duplicate entries.
        mPresenter.getIndustryList();
        onShortClick(mTvIndustryType, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mIndustryList == null || mIndustryList.isEmpty()) {
                    toastShort("暂无行业可选");
                } else {
                    industryDialog = new SelectIndustryDialog(CreateCompanyActivity.this, mIndustryList);
                    industryDialog.setSelectIndustryListener(CreateCompanyActivity.this);
                    industryDialog.show();
                }
            }
        });

        onShortClick(mBtCommit, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The industry id comes from the bean chosen in the dialog. The company name and
                // user name are sent exactly as typed.
                mPresenter.createCompany(
                        UserDao.getLoginInfo().getUser_id(), //user_id
                        mEtInputCompanyName.getText().toString(), //company_name
                        mEtInputTrueName.getText().toString(), // user_name
                        mSelectBean.getId() //industry_id
                );
            }
        });
    }

    @Override
    public void getIndustryListOk(List<IndustryBean> list) {
        mIndustryList.addAll(list);
    }

    @Override
    public void createCompanyOk(CreateCompanyResult result) {
        // Both stored records are read, updated and saved back, so screens that read UserDao see
        // the new company without another request.
        LoginInfo loginInfo = UserDao.getLoginInfo();
        loginInfo.setCompany_id(result.getCompany_id());
        UserDao.saveLoginInfo(loginInfo);
        UserInfoBean userInfo = UserDao.getUserInfo();
        userInfo.setCompany_status(result.getCompany_status());
        userInfo.setCompany(result.getCompany_name());
        UserDao.saveUserInfo(userInfo);

        toastShort("创建成功");
        startActivity(new Intent(mContext, CreateCompanyOkActivity.class));
        finish();
    }

    @Override
    public void createCompanyFai() {
        // This screen is not finished here. CreateCompanyFailActivity's buttons later close it by
        // class name.
        startActivity(new Intent(mContext, CreateCompanyFailActivity.class));
    }

    @Override
    public void select(IndustryBean selectBean) {
        mSelectBean = selectBean;
        mTvIndustryType.setText(mSelectBean.getName());
        if (industryDialog != null) {
            industryDialog.dismiss();
        }

        // Same enabling rule as the text watcher, repeated here because picking an industry
        // changes neither EditText and so never triggers the watcher.
        if (mEtInputCompanyName.getText().toString().trim().isEmpty()
                || mEtInputTrueName.getText().toString().trim().isEmpty()
                || mSelectBean == null
                ) {
            mBtCommit.setEnabled(false);
        } else {
            mBtCommit.setEnabled(true);
        }
    }
}
