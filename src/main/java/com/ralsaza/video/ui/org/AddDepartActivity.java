/*
 * Screen for creating a department: the user types a name and picks a parent department, and
 * commit sends both with the logged-in user's company id to AddDepartPre. The parent starts from
 * the "depart_id" intent extra, resolved through AllCompanyService, and can be replaced by the
 * JSON result of SelectDeptActivity. mSelectBean holds the chosen parent and is shared by the text
 * watcher, the result handler and the commit click. The commit button is enabled only while the
 * trimmed name is non-empty and a parent is set. The presenter reports back through AddDepartOk or
 * AddDepartFail.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.Department;

import rx.functions.Action1;

public class AddDepartActivity extends BaseActivity implements AddDepartView {

    private EditText mEtInputDepartName;
    private TextView mTvSelectDepart;
    private Button mBtCommit;
    private Department mSelectBean;

    @Override
    protected void initData() {
        // The presenter is kept only as a local that the commit click listener below captures.
        AddDepartPre mPresenter = new AddDepartPre(this);
        setTvGlobalTitleName("添加部门");
        setBtGlobalLeft(R.drawable.icon_back_white);
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        // Views are looked up before any listener or onSelectData touches them, since both read
        // these fields.
        mEtInputDepartName=findViewById(R.id.et_input_depart_name);
        mTvSelectDepart=findViewById(R.id.tv_select_depart);
        mBtCommit=findViewById(R.id.bt_save_person);
        mEtInputDepartName.addTextChangedListener(mTextWatch);
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        onShortClick(mTvSelectDepart, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivityForResult(new Intent(AddDepartActivity.this, SelectDeptActivity.class), 102);
            }
        });
        onShortClick(mBtCommit, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A null parent id is sent when no department is selected, and the name is trimmed
                // before sending.
                mPresenter.addDepart(mEtInputDepartName.getText().toString().trim(), UserDao.getLoginInfo().getCompany_id(),
                        mSelectBean == null ? null : mSelectBean.getId());
            }
        });
        // getDepartById returns a placeholder named after the company when the extra is absent or
        // matches no stored department, so onSelectData gets an object in those cases.
        String depart_id = getIntent().getStringExtra("depart_id");
        mSelectBean = AllCompanyService.getInstance().getDepartById(depart_id);
        onSelectData(mSelectBean);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_add_depart;
    }

    private TextWatcher mTextWatch=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mEtInputDepartName.getText().toString().trim().isEmpty() || mSelectBean==null) {
                mBtCommit.setEnabled(false);
            } else if (mSelectBean != null) {
                mBtCommit.setEnabled(true);
            }
        }
    };

    @Override
    public void AddDepartOk() {
        toastShort("创建部门成功");
        // Closes any open DeptActivity and starts a fresh one before finishing, so the user
        // returns to a newly started department list.
        finshActvityByName(DeptActivity.class);
        startActivity(new Intent(mContext, DeptActivity.class));
        finish();
    }

    @Override
    public void AddDepartFail() {
        toastShort("创建部门失败");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102 matches the request code used when opening SelectDeptActivity. The result code is
        // not checked, so any returned intent with a non-empty "data" JSON extra replaces the
        // selection.
        if (requestCode == 102 && data != null) {
            String json = data.getStringExtra("data");
            if (!TextUtils.isEmpty(json)) {
                Department bean = new Gson().fromJson(json, Department.class);
                onSelectData(bean);
            }
        }
    }

    /**
     * Stores the selection, shows its name, and recomputes whether commit is allowed.
     */
    private void onSelectData(Department bean) {
        mSelectBean = bean;
        mTvSelectDepart.setText(mSelectBean.getName());
        if (mEtInputDepartName.getText().toString().trim().isEmpty() || mSelectBean==null) {
            mBtCommit.setEnabled(false);
        } else if (mSelectBean != null) {
            mBtCommit.setEnabled(true);
        }
    }



}
