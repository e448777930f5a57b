/*
 * Screen for adding a person to a department: the user enters a name and mobile number and picks a
 * department, and commit sends them with the logged-in user's company id through AddPersonPre. The
 * department starts from the "depart_id" intent extra via AllCompanyService and can be replaced by
 * a JSON result from SelectDeptActivity. mSelectBean is shared by the text watcher, the result
 * handler and the commit click. The commit button is enabled only while both fields are non-empty
 * and a department is set. The phone number's format is checked on click, not while typing.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.Department;

import rx.functions.Action1;

public class AddPersonActivity extends BaseActivity implements AddPersonView {

    private EditText mEtInputTrueName;
    private EditText mEtInputPhone;
    private TextView mTvSelectDepart;
    private Button mBtCommit;
    private Department mSelectBean;

    @Override
    protected void initData() {
        setTvGlobalTitleName("添加人员");
        AddPersonPre addPersonPre = new AddPersonPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        // The department is resolved before the views are found, but it is shown only later by
        // onSelectData.
        String depart_id = getIntent().getStringExtra("depart_id");
        mSelectBean = AllCompanyService.getInstance().getDepartById(depart_id);
        mEtInputPhone = findViewById(R.id.et_input_person_phone);
        mEtInputTrueName = findViewById(R.id.et_input_person_name);
        mTvSelectDepart = findViewById(R.id.tv_select_depart);
        mBtCommit = findViewById(R.id.bt_save_person);
        mEtInputPhone.addTextChangedListener(mTextWatch);
        mEtInputTrueName.addTextChangedListener(mTextWatch);
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        onShortClick(mTvSelectDepart, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivityForResult(new Intent(AddPersonActivity.this, SelectDeptActivity.class), 101);
            }
        });
        // Must run after the views are assigned, since it writes the department label and the
        // button state.
        onSelectData(mSelectBean);
        mBtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtInputPhone.getText().toString().trim();
                // Accepts 11 digits starting with 1, then one of 3, 4, 5, 7 or 8. For example
                // "13812345678" passes, while "16012345678" or a 10-digit number fails and only
                // shows a toast.
                if (!phone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")) {
                    toastShort("请输入正确的手机号码");
                } else {
                    // The fields are read and trimmed again here. mSelectBean is dereferenced
                    // directly, since the button is enabled only while it is set.
                    addPersonPre.addPerson(mEtInputTrueName.getText().toString().trim(),
                            mEtInputPhone.getText().toString().trim(), UserDao.getLoginInfo().getCompany_id(), mSelectBean.getId());
                }

            }
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_add_person;
    }

    private TextWatcher mTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs for edits in either field. Both fields are trimmed, so input that is only
            // whitespace keeps the button disabled.
            if (mEtInputPhone.getText().toString().trim().isEmpty() ||
                    mEtInputTrueName.getText().toString().trim().isEmpty()
                    || mSelectBean == null) {
                mBtCommit.setEnabled(false);
            } else if (!mEtInputTrueName.getText().toString().trim().isEmpty() && mSelectBean != null) {
                mBtCommit.setEnabled(true);
            }
        }
    };

    @Override
    public void AddPersonOk() {
        toastShort("添加成功");
        // Closes any open DeptActivity and starts a fresh one before finishing, so the user lands
        // on a newly started department list.
        finshActvityByName(DeptActivity.class);
        startActivity(new Intent(mContext, DeptActivity.class));
        finish();
    }

    @Override
    public void AddPersonFail() {
        toastShort("添加失败");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 matches the request code passed to startActivityForResult. The result code is
        // ignored, and only a non-empty "data" JSON extra changes the selection.
        if (requestCode == 101 && data != null) {
            String json = data.getStringExtra("data");
            if (!TextUtils.isEmpty(json)) {
                mSelectBean = new Gson().fromJson(json, Department.class);
                onSelectData(mSelectBean);
            }
        }
    }

    private void onSelectData(Department bean) {
        this.mSelectBean = bean;
        // With no department, the label falls back to the user's company name while the button
        // stays disabled.
        mTvSelectDepart.setText(mSelectBean == null ? UserDao.getUserInfo().getCompany() : mSelectBean.getName());
        if (mEtInputPhone.getText().toString().trim().isEmpty() ||
                mEtInputTrueName.getText().toString().trim().isEmpty()
                || mSelectBean == null) {
            mBtCommit.setEnabled(false);
        } else if (!mEtInputTrueName.getText().toString().trim().isEmpty() && mSelectBean != null) {
            mBtCommit.setEnabled(true);
        }
    }


}
