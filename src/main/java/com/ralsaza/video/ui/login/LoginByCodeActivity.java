/*
 * Runs the phone-plus-verification-code login screen. Phone and code edits, and invite-code edits,
 * re-check whether the login button may be enabled. Requesting a code goes through LoginPre, which
 * calls back getCheckOk. A null bean there reveals the invite-code row, and from then on code
 * requests and login carry that invite code. Otherwise a 60-tick countdown locks the code button.
 * Editing the phone hides and clears the invite-code row again, so the row's visibility is the
 * shared state that decides which request and login variant are used.
 */
package com.ralsaza.video.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.dialog.CompanyCodeDialog;
import com.ralsaza.video.model.CheckCodeBean;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginByCodeActivity extends BaseActivity implements LoginView,View.OnClickListener{


    private EditText mInputPhone;
    private TextView mTvLoginByPsd;
    private TextView mTvGetCompanyCode;
    private TextView mTvWornInfo;
    private EditText mInputCompanyCode;
    private EditText mInputCode;
    private Button mBtLoginByCode;
    private LoginPre mPresenter;
    private View mViewCode;
    /**
     * Its visibility is the only flag for "invite code required"; isInputOk, onClick and
     * startLogin all branch on it.
     */
    private LinearLayout mLlCompanyCodeView;
    private Button mBtGetCheckCode;
    private TextView mTvUserAgreeMent;
    /**
     * Kept so onDestroy can stop the countdown before the activity's views go away.
     */
    private Subscription mCountDownSubscription;

    @Override
    protected int getViewId() {
        return R.layout.activity_login_by_code;
    }

    @Override
    protected void initData() {
        mPresenter = new LoginPre(this);
        mTvLoginByPsd = findViewById(R.id.tv_login_by_psd);
        mTvGetCompanyCode = findViewById(R.id.tv_get_company_code);
        mViewCode = findViewById(R.id.vw_company_code);
        mLlCompanyCodeView = findViewById(R.id.ll_company_code);
        mInputPhone = findViewById(R.id.et_input_phone);
        mTvWornInfo = findViewById(R.id.tv_worn_info);
        mInputCompanyCode = findViewById(R.id.et_input_company_code);
        mInputCode = findViewById(R.id.et_input_code);
        mBtLoginByCode = findViewById(R.id.bt_login_by_code);
        mBtLoginByCode.setOnClickListener(this);
        mBtGetCheckCode = findViewById(R.id.bt_get_check_code);
        mBtGetCheckCode.setOnClickListener(this);
        mTvLoginByPsd.setOnClickListener(this);
        mTvGetCompanyCode.setOnClickListener(this);
        mTvUserAgreeMent = findViewById(R.id.tv_user_argreement);
        // Opens the user agreement page, which is BASE_URL plus "secret.html", in the in-app web
        // view.
        onShortClick(mTvUserAgreeMent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(SimpleWebViewActivity.createIntent(mContext, Constant.BASE_URL + "secret.html", "用户协议"));
            }
        });
        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any phone edit hides the invalid-phone warning raised by onClick or startLogin.
                mTvWornInfo.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new phone number drops the invite-code requirement; it is only shown again if
                // a later code request returns null data.
                mLlCompanyCodeView.setVisibility(View.GONE);
                mViewCode.setVisibility(View.GONE);
                // Clearing the text also fires the invite-code watcher, so isInputOk may run
                // twice; the call below runs after the row is hidden, so the invite field no
                // longer counts.
                mInputCompanyCode.setText("");
                isInputOk();
            }
        });

        mInputCode.addTextChangedListener(new TextWatcher() {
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
        });

        mInputCompanyCode.addTextChangedListener(new TextWatcher() {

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
        });
        // Login starts only from here; onClick has no branch for this button.
        onShortClick(mBtLoginByCode, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startLogin();
            }
        });
    }

    /**
     * 判断输入是否可以登录
     */
    private void isInputOk() {
        // Phone and code must both be non-empty. Only when the invite-code row is visible must the
        // invite code be non-empty too. Format checks wait until the click.
        if(mInputPhone.getText().toString().length() > 0 && mInputCode.getText().toString().length() >0){
            if(mLlCompanyCodeView.getVisibility() == View.VISIBLE){
                if(mInputCompanyCode.getText().toString().length() > 0 ){
                    mBtLoginByCode.setEnabled(true);
                }else{
                    mBtLoginByCode.setEnabled(false);
                }
            }else {
                mBtLoginByCode.setEnabled(true);
            }
        }else{
            mBtLoginByCode.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mTvLoginByPsd) {
            jumpToActivity(LoginByPsdActivity.class);
        } else if (view == mTvGetCompanyCode) {
            CompanyCodeDialog dialog = new CompanyCodeDialog(LoginByCodeActivity.this);
            dialog.setCancelable(false);
            dialog.show();
        }else if(view == mBtGetCheckCode ){
            String phone = mInputPhone.getText().toString();
            // Accepts 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8. For
            // example, "13800000000" passes, while "12800000000" or a 10-digit number shows the
            // warning.
            if(!phone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")){
                mTvWornInfo.setVisibility(View.VISIBLE);
            }else if(mLlCompanyCodeView.getVisibility() == View.VISIBLE){
                String companyCode = mInputCompanyCode.getText().toString();
                if(TextUtils.isEmpty(companyCode)){
                    toastShort("企业邀请码不能为空");
                }else{
                    // Once the invite-code row is visible, code requests go to the token endpoint
                    // with the invite code.
                    mPresenter.getCheckByToeknCode(phone,companyCode);
                }
            }else{
                mPresenter.getCheckCode(phone);
            }
        }
    }

    private void startLogin(){
        String phone = mInputPhone.getText().toString();
        // Same phone rule as the code button, checked again because the phone can change after a
        // code was sent.
        if(!phone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")){
            mTvWornInfo.setVisibility(View.VISIBLE);
            return;
        }
        String code = mInputCode.getText().toString();
        if(TextUtils.isEmpty(code)){
            toastShort("验证码不能为空");
            return;
        }
        if(mLlCompanyCodeView.getVisibility() == View.VISIBLE){
            String companyCode = mInputCompanyCode.getText().toString();
            if(TextUtils.isEmpty(companyCode)){
                toastShort("企业邀请码不能为空");
            }else{
                // Type "1" selects code login; the verification code goes in the password field
                // and the invite code in the token field.
                mPresenter.userLogin(phone,"1",code,companyCode);
            }
        }else{
            // Without the invite-code row, an empty token is sent.
            mPresenter.userLogin(phone,"1",code,"");
        }
    }

    @Override
    public void loginOk() {
        jumpToActivity(MainActivity.class);
        // Asks the base class to close the password screen too, since it can sit on the stack
        // above or below this one.
        finshActvityByName(LoginByPsdActivity.class);
        finish();
    }

    @Override
    public void getCheckOk(CheckCodeBean bean) {
        // Null response data is treated as "invite code needed": both the divider and the
        // invite-code row become visible and no countdown starts.
        if(bean == null){
            mViewCode.setVisibility(View.VISIBLE);
            mLlCompanyCodeView.setVisibility(View.VISIBLE);
        }else{
            // interval(0, 1s) emits at once and then every second; take(60) stops after ticks 0 to
            // 59. The work runs on the io scheduler and the UI updates are observed on the main
            // thread.
            mCountDownSubscription = Observable.interval(0,1, TimeUnit.SECONDS)
                    .take(60)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        // The counter is decremented before display, so tick 0 shows "59s" and
                        // tick 59, about 59 seconds later, shows "0s". After that, onCompleted
                        // re-enables the button.
                        private int mCurrentSecond = 60;
                        @Override
                        public void onCompleted() {
                            // Restores the enabled state, label and colours that onNext changed.
                            mBtGetCheckCode.setEnabled(true);
                            mBtGetCheckCode.setText("获取验证码");
                            mBtGetCheckCode.setBackgroundResource(R.drawable.shape_radius_30_base);
                            mBtGetCheckCode.setTextColor(getResources().getColor(R.color.color_white));

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Each tick re-disables the button and greys it, so it cannot be
                            // pressed until the countdown completes.
                            mCurrentSecond -- ;
                            mBtGetCheckCode.setEnabled(false);
                            mBtGetCheckCode.setTextColor(getResources().getColor(R.color.color_base));
                            mBtGetCheckCode.setText(String.valueOf(mCurrentSecond).concat("s"));
                            mBtGetCheckCode.setBackgroundResource(R.drawable.shape_radius_30_grey);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        if (mCountDownSubscription != null) {
            // Without this the interval keeps ticking after destruction and onNext would touch
            // views of a dead activity.
            mCountDownSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
