/*
 * Runs a password-reset screen: the user enters a phone number, requests a verification code,
 * types the code and a new password, then submits. ResetPre makes both network calls and reports
 * back through getCheckOk, which stores the returned CheckCodeBean, and resetPsdOk, which closes
 * the screen. forgetLogin compares the typed code with the stored bean and passes the bean's token
 * to resetPassword, so a code request must succeed before a submit can go through. Each code
 * request starts a 60-second Rx countdown that locks the code button, and onDestroy cancels it.
 */
package com.ralsaza.video.ui.forget;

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
import com.ralsaza.video.model.CheckCodeBean;
import com.ralsaza.video.ui.login.LoginView;
import com.ralsaza.video.ui.reset.ResetPre;
import com.ralsaza.video.ui.reset.ResetView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ForgetActivity extends BaseActivity implements LoginView, ResetView, View.OnClickListener {
    private EditText mEtPsdInputPhone;
    private EditText mEtPsdInputPsd;
    private TextView mTvWornRight;
    private EditText mEtInputLeftCode;
    private ImageView mIsShowPsd;
    private Button mBtGetCheckCode;
    private Button mBtForgetLogin;
    private ResetPre mResetPre;
    /**
     * Set only in getCheckOk and null until a code request succeeds; forgetLogin reads null as "no
     * code requested yet" and stops there.
     */
    private CheckCodeBean mCheckData;
    /**
     * Holds the running countdown so onDestroy can stop it; each new code request overwrites it.
     */
    private Subscription mTimerSubscription;

    @Override
    protected int getViewId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initData() {
        mResetPre = new ResetPre(this);
        setTvGlobalTitleName("忘记密码");
        setBtGlobalLeft(R.drawable.icon_back_white);
        // This two-argument onClick is a BaseActivity helper that binds an action to the title
        // bar's left button. It is separate from the View.OnClickListener override further down.
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        mBtForgetLogin = (Button) findViewById(R.id.bt_forget_login);
        mBtGetCheckCode = (Button) findViewById(R.id.bt_get_check_code);
        mEtInputLeftCode = (EditText) findViewById(R.id.et_input_left_code);
        mTvWornRight = (TextView) findViewById(R.id.tv_worn_phone_right);
        mEtPsdInputPhone = (EditText) findViewById(R.id.et_psd_input_phone);
        mEtPsdInputPsd = (EditText) findViewById(R.id.et_psd_input_psd);
        // The code and password fields share inputWatcher. The phone field gets its own watcher
        // because it must also hide the format warning.
        mEtInputLeftCode.addTextChangedListener(inputWatcher);
        mEtPsdInputPsd.addTextChangedListener(inputWatcher);
        mEtPsdInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone hides the format warning until the next failed check shows
                // it again.
                mTvWornRight.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                isInputOk();
            }
        });
        mIsShowPsd = (ImageView) findViewById(R.id.iv_is_show_psd);
        // The tag records whether the password is shown in plain text; false means masked.
        mIsShowPsd.setTag(false);
        mIsShowPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) mIsShowPsd.getTag()) {
                    mIsShowPsd.setTag(false);
                    mIsShowPsd.setBackgroundResource(R.drawable.icon_eyeclose);
                    mEtPsdInputPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back
                    // after the last character and typing continues at the end.
                    mEtPsdInputPsd.setSelection(mEtPsdInputPsd.getText().toString().length());
                } else {
                    mIsShowPsd.setTag(true);
                    mIsShowPsd.setBackgroundResource(R.drawable.icon_eyeopen);
                    mEtPsdInputPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPsdInputPsd.setSelection(mEtPsdInputPsd.getText().toString().length());
                }
            }
        });
        mBtForgetLogin.setOnClickListener(this);
        mBtGetCheckCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtGetCheckCode) {
            String inputLeftphone = mEtPsdInputPhone.getText().toString();
            // Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
            // A number starting 12, or one with 10 digits, fails. In that case the warning is
            // shown and no code is requested.
            if (!inputLeftphone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")) {
                mTvWornRight.setVisibility(View.VISIBLE);
                return;
            }
            //请求验证码
            mResetPre.getCheckCode(inputLeftphone, "");
            //开启倒计时
            mTimerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60)//用于设置重复的次数
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        // interval(0, 1s).take(60) emits 60 ticks, the first at once and the last
                        // at 59 seconds. The counter drops before it is shown, so the button reads
                        // 59s, 58s and so on down to 0s.
                        private int mCurrentSecond = 60;

                        @Override
                        public void onCompleted() {
                            // Runs after the 60th tick. It re-enables the button and restores its
                            // red style and label.
                            mBtGetCheckCode.setEnabled(true);
                            mBtGetCheckCode.setText("获取验证码");
                            mBtGetCheckCode.setBackgroundResource(R.drawable.shape_radius_4_base_red);
                            mBtGetCheckCode.setTextColor(getResources().getColor(R.color.color_white));
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            mCurrentSecond--;
                            // The button is disabled on every tick, which blocks another code
                            // request while the countdown runs.
                            mBtGetCheckCode.setEnabled(false);
                            mBtGetCheckCode.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                            mBtGetCheckCode.setText(String.valueOf(mCurrentSecond).concat("s"));
                            mBtGetCheckCode.setBackgroundResource(R.drawable.shape_radius_4_grey);
                        }
                    });
        } else if (view == mBtForgetLogin) {
            forgetLogin();
        }
    }

    /**
     * The checks run in a fixed order and each one stops the method with its own message: phone
     * format, a fetched code, a non-empty code, a matching code, then a non-empty password.
     */
    private void forgetLogin() {
        String inputLeftphone = mEtPsdInputPhone.getText().toString();
        if (!inputLeftphone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")) {
            mTvWornRight.setVisibility(TextView.VISIBLE);
            return;
        }
        if (mCheckData == null) {
            toastShort("请您先获取验证码");
            return;
        }
        String inputLeftcode = mEtInputLeftCode.getText().toString().trim();
        if (TextUtils.isEmpty(inputLeftcode)) {
            toastShort("验证码不能为空");
            return;
        }
        // The trimmed input must exactly equal the code in the server's bean, so spaces around the
        // typed code are ignored.
        if (!inputLeftcode.equals(mCheckData.getCode())) {
            toastShort("验证码错误");
            return;
        }
        String psd = mEtPsdInputPsd.getText().toString();
        if (TextUtils.isEmpty(psd)) {
            toastShort("密码不能为空");
            return;
        }
        // The token from the same bean that supplied the code goes to resetPassword.
        mResetPre.resetPassword(inputLeftphone, psd, mCheckData.getToken());
    }

    @Override
    public void getCheckOk(CheckCodeBean bean) {
        // Keeps the latest bean. A second code request replaces it, so only the newest code
        // matches.
        mCheckData = bean;
    }

    @Override
    public void checkPsdOk(CheckCodeBean bean) {

    }

    @Override
    public void resetPsdOk() {
        // Closes the screen after a successful reset and returns to whichever screen opened it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks do not touch the views of a destroyed
        // activity.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void loginOk() {

    }

    /**
     * The submit button is enabled only when all three fields are non-empty. Lengths are not
     * trimmed, so forgetLogin still does the real validation.
     */
    private void isInputOk() {
        if (mEtInputLeftCode.getText().toString().length() > 0 && mEtPsdInputPhone.getText().toString().length() > 0 && mEtPsdInputPsd.getText().toString().length() > 0) {
            mBtForgetLogin.setEnabled(true);
        } else {
            mBtForgetLogin.setEnabled(false);
        }
    }

    /**
     * Shared by the code and password fields; after each edit it recomputes whether submit is
     * allowed.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isInputOk();
        }
    };
}
