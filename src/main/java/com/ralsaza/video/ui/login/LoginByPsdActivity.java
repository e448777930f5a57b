/*
 * Runs the phone-plus-password login screen, which shares LoginPre and LoginView with the code
 * screen. Watchers on both fields enable the login button only when both are non-empty. The eye
 * icon toggles password masking, using the view tag as its on/off state. Login checks the phone
 * format, then sends type "2" with the password; on success both login screens are closed and the
 * main screen opens.
 */
package com.ralsaza.video.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.model.CheckCodeBean;
import com.ralsaza.video.ui.forget.ForgetActivity;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;

import rx.functions.Action1;

public class LoginByPsdActivity extends BaseActivity implements LoginView,View.OnClickListener{

    private TextView mTvLoginByCode;
    private TextView mTvLoginForget;
    private EditText mEtInputPhone;
    private EditText mEtInputPsd;
    private Button mBtLoginPsd;
    private TextView mTvWornInfo;
    private LoginPre mPresenter;
    private TextView mTvUserAgreeMent;
    /**
     * Its tag holds a Boolean: true means the password is shown in plain text. It starts false in
     * initData, before any click can read it.
     */
    private ImageView mIsShowPsd;

    @Override
    protected int getViewId() {
        return R.layout.activity_login_by_psd;
    }

    @Override
    protected void initData() {
        mPresenter = new LoginPre(this);
        mTvLoginByCode = findViewById(R.id.tv_login_by_code);
        mTvLoginForget = findViewById(R.id.tv_login_forget_psd);
        mBtLoginPsd = findViewById(R.id.bt_login_psd);
        mTvWornInfo = findViewById(R.id.tv_worn_phone);
        mEtInputPhone = findViewById(R.id.et_input_phone);
        mEtInputPsd = findViewById(R.id.et_input_psd);
        mEtInputPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputIsOk();
            }
        });
        mEtInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE, so the warning keeps its space and the layout does
                // not shift.
                mTvWornInfo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputIsOk();
            }
        });

        mTvLoginByCode.setOnClickListener(this);
        mTvLoginForget.setOnClickListener(this);
        mBtLoginPsd.setOnClickListener(this);
        mTvUserAgreeMent = findViewById(R.id.tv_user_argreement);
        onShortClick(mTvUserAgreeMent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(SimpleWebViewActivity.createIntent(mContext, Constant.BASE_URL+"secret.html", "用户协议"));
            }
        });
        mIsShowPsd = findViewById(R.id.iv_is_show_psd);
        mIsShowPsd.setTag(false);
        mIsShowPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast relies on the tag having been set to a Boolean at startup.
                if((Boolean)mIsShowPsd.getTag()){
                    mIsShowPsd.setTag(false);
                    mIsShowPsd.setBackgroundResource(R.drawable.icon_eyeclose);
                    mEtInputPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    mEtInputPsd.setSelection(mEtInputPsd.getText().toString().length());
                }else{
                    mIsShowPsd.setTag(true);
                    mIsShowPsd.setBackgroundResource(R.drawable.icon_eyeopen);
                    mEtInputPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtInputPsd.setSelection(mEtInputPsd.getText().toString().length());
                }
            }
        });

        onShortClick(mBtLoginPsd, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startLogin();
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view == mTvLoginByCode) {
            // Just finishes, returning to the screen underneath; loginOk in the code screen
            // likewise closes this one.
            finish();
        } else if (view == mTvLoginForget) {
            startActivity(new Intent(mContext, ForgetActivity.class));
        }
    }

    private void startLogin(){
        String phone = mEtInputPhone.getText().toString();
        // Same 11-digit rule as the code screen. A number whose second digit is 6 or 9, for
        // example, shows the warning and stops the login.
        if(!phone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")){
            mTvWornInfo.setVisibility(View.VISIBLE);
            return;
        }
        String psd = mEtInputPsd.getText().toString();
        if(TextUtils.isEmpty(psd)){
            toastShort("密码不能为空");
        }else {
            // Type "2" selects password login; the token is always empty here.
            mPresenter.userLogin(phone, "2", psd, "");
        }
    }

    private void inputIsOk(){
        // Only checks that both fields are non-empty; the phone format is checked at click time.
        if(mEtInputPhone.getText().toString().length() < 1 || mEtInputPsd.getText().toString().length() < 1){
            mBtLoginPsd.setEnabled(false);
        }else{
            mBtLoginPsd.setEnabled(true);
        }
    }

    @Override
    public void loginOk() {
        // Closes the code screen, which may be underneath, before opening the main screen, so back
        // does not return to a login page.
        finshActvityByName(LoginByCodeActivity.class);
        finish();
        jumpToActivity(MainActivity.class);
    }

    /**
     * Left empty: this screen never requests a verification code.
     */
    @Override
    public void getCheckOk(CheckCodeBean bean) {

    }
}
