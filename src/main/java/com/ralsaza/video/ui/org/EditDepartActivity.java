/*
 * Edits a department's name and parent, or deletes it, through EditDepartPre, and reacts to the
 * presenter's outcome callbacks. The form is prefilled from AllCompanyService using the depart_id
 * extra, and a new parent can be picked in SelectDeptActivity, which returns it as JSON. The
 * commit button is enabled only while the trimmed name is non-empty and a parent is selected; the
 * TextWatcher and onSelectData both apply this rule. Either success closes DeptActivity, opens a
 * new one and finishes this screen.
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
import com.ralsaza.video.entity.Department;

import rx.functions.Action1;

public class EditDepartActivity extends BaseActivity implements EditDepartView {
    private TextView mTvSelectDepart;
    private EditText mEtInputDepartName;
    private Button mBtCommit;

    /**
     * The currently selected parent department; during initData it briefly holds the edited
     * department itself.
     */
    private Department mSelectBean;

    private String depart_id;

    @Override
    protected int getViewId() {
        return R.layout.activity_edit_depart;
    }

    @Override
    protected void initData() {
        final EditDepartPre mPresenter = new EditDepartPre(this);

        setTvGlobalTitleName("添加部门");
        setTvGlobalRight("删除部门");
        setBtGlobalLeft(R.drawable.icon_back_white);

        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void v) {
                finish();
            }
        });

        mEtInputDepartName = (EditText) findViewById(R.id.et_input_depart_name);
        mTvSelectDepart = (TextView) findViewById(R.id.tv_select_depart);
        mBtCommit = (Button) findViewById(R.id.bt_save_person);
        mEtInputDepartName.addTextChangedListener(mTextWatch);

        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void v) {
                finish();
            }
        });
        // depart_id is read further down in initData; these handlers use it only when tapped, by
        // which time it is set.
        onShortClick(mTvTitleRight, new Action1<Void>() {
            @Override
            public void call(Void v) {
                mPresenter.deleteDepart(depart_id);
            }
        });
        onShortClick(mTvSelectDepart, new Action1<Void>() {
            @Override
            public void call(Void v) {
                Intent intent = new Intent(EditDepartActivity.this, SelectDeptActivity.class);
                startActivityForResult(intent, 102);
            }
        });

        onShortClick(mBtCommit, new Action1<Void>() {
            @Override
            public void call(Void v) {
                // Sends the trimmed name and the selected parent's id, or null when none is
                // selected.
                mPresenter.editDepart(depart_id, mEtInputDepartName.getText().toString().trim(),
                        mSelectBean == null ? null : mSelectBean.getId());
            }
        });


        depart_id = getIntent().getStringExtra("depart_id");
        // The department itself, found by depart_id, gives the name; its parent is then selected.
        mSelectBean = AllCompanyService.getInstance().getDepartById(depart_id);
        // Sets the selection before the name is filled in; setText below fires the TextWatcher,
        // which recomputes the button state.
        onSelectData(mSelectBean);

        if (mSelectBean != null && !TextUtils.isEmpty(mSelectBean.getName())) {
            mEtInputDepartName.setText(mSelectBean.getName());
        }
        if (mSelectBean != null) {
            // If the parent lookup yields null, the selection is cleared and commit stays
            // disabled.
            onSelectData(AllCompanyService.getInstance().getDepartById(mSelectBean.getParent_id()));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // resultCode is not examined; any returned intent with a non-empty data JSON replaces
            // the selection, and otherwise the selection is kept.
            case 102:
                if (data != null) {
                    String json = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(json)) {
                        Department bean = new Gson().fromJson(json, Department.class);
                        onSelectData(bean);
                    }

                }
                break;
        }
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
            if (!mEtInputDepartName.getText().toString().trim().isEmpty()
                    && mSelectBean != null) {
                mBtCommit.setEnabled(true);
            } else {
                mBtCommit.setEnabled(false);
            }
        }
    };

    private void onSelectData(Department bean) {
        mSelectBean = bean;
        mTvSelectDepart.setText(mSelectBean == null ? null : mSelectBean.getName());
        if (!mEtInputDepartName.getText().toString().trim().isEmpty()
                && mSelectBean != null) {
            mBtCommit.setEnabled(true);
        } else {
            mBtCommit.setEnabled(false);
        }
    }


    @Override
    public void EditDepartOk() {
        toastShort("编辑部门成功");
        // Closes the existing DeptActivity and opens a new one, so the department screens start
        // over after the change.
        finshActvityByName(DeptActivity.class);
        startActivity(new Intent(mContext, DeptActivity.class));
        finish();
    }

    @Override
    public void EditDepartFail() {
        toastShort("编辑部门失败");
    }

    @Override
    public void deleteDepartOk() {
        toastShort("删除部门成功");
        finshActvityByName(DeptActivity.class);
        startActivity(new Intent(mContext, DeptActivity.class));
        finish();
    }

    @Override
    public void deleteDepartFail() {
        toastShort("删除部门失败");
    }
}
