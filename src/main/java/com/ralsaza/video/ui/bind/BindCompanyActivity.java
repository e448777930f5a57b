/*
 * Lets a user join a company with an invite code. As the code is typed, the watcher cuts it to six
 * characters and asks BindPre for the matching company. getCompanyOk shows the company's image and
 * name and keeps its id. The save button checks that a company was found and that all three fields
 * are filled, then calls BindPre.bindCompany. bindCompanyOk writes the company id into the saved
 * login info and closes the screen.
 */
package com.ralsaza.video.ui.bind;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.CompanyBean;
import com.ralsaza.video.model.LoginInfo;

import rx.functions.Action1;

public class BindCompanyActivity extends BaseActivity implements View.OnClickListener,BindView {

    private BindPre mPresenter;
    private SimpleDraweeView mSdCompany;
    private TextView mTvCompanyName;
    private EditText mEtInputCode,mEtInputName,mEtInputProfessional;
    private Button mBtSavaCompany;
    private String companyId,inputCode,inputName,inputPosition;
    /**
     * Length cap for the invite code: afterTextChanged deletes everything from this index onward.
     */
    private int MAX_NUM = 6;


    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i("onTextChanged", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i("beforeTextChanged", s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("afterTextChanged", s.toString());
            // Any edit that leaves more than five characters cuts the text to MAX_NUM and starts a
            // lookup. For example, typing the sixth character looks up all six, and pasting
            // "ABCDEFGH" first removes "GH".
            if (s.length() > 5) {
                s.delete(MAX_NUM, s.length());
                mPresenter.getCommpanyData(s.toString());
            }
        }
    };

    @Override
    protected void initData() {
        // The presenter is created before the listeners below are attached, because both the
        // watcher and the save button call into it.
        mPresenter = new BindPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("企业用户绑定");
        mBtTitleLeft.setOnClickListener(this);
        mSdCompany = (SimpleDraweeView) findViewById(R.id.sd_company_avatar);
        mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        mEtInputCode = (EditText) findViewById(R.id.et_input_invite_code);
        mEtInputName = (EditText) findViewById(R.id.et_input_name);
        mEtInputProfessional = (EditText) findViewById(R.id.et_input_professional);
        mBtSavaCompany = (Button) findViewById(R.id.bt_sava_company);
        onShortClick(mBtSavaCompany, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // companyId is only set by getCompanyOk, so until a lookup succeeds the button
                // just shows a toast.
                if(TextUtils.isEmpty(companyId)){
                    toastShort("还未获取企业");
                    return;
                }
                inputCode = mEtInputCode.getText().toString().trim();
                inputName = mEtInputName.getText().toString().trim();
                inputPosition = mEtInputProfessional.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    toastShort("邀请码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(inputName)) {
                    toastShort("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(inputPosition)) {
                    toastShort("职位不能为空");
                    return;
                }
                // The user id comes from the saved login info, and the trimmed invite code is
                // passed in the token position.
                mPresenter.bindCompany(UserDao.getLoginInfo().getUser_id(), inputCode, inputName, inputPosition, companyId==null?"":companyId);
            }
        });
        mEtInputCode.addTextChangedListener(watcher);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_bind_company;
    }

    @Override
    public void onClick(View view) {
        if (view == mBtTitleLeft) {
            finish();
        }
    }

    @Override
    public void getCompanyOk(CompanyBean response) {
        // Appending "" turns a null thumb or name into the text "null" instead of throwing.
        mSdCompany.setImageURI(Uri.parse(response.getThumb()+""));
        mTvCompanyName.setText(response.getName()+"");
        // Storing the id is what lets the save button proceed; a later successful lookup replaces
        // it.
        companyId = response.getId();
    }

    @Override
    public void bindCompanyOk() {
        // The saved login info is updated so later reads of UserDao see the new company id without
        // another request.
        LoginInfo loginInfo = UserDao.getLoginInfo();
        loginInfo.setCompany_id(companyId);
        UserDao.saveLoginInfo(loginInfo);
        toastShort("绑定企业成功");
        finish();
    }
}
