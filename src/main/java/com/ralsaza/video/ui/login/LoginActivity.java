/*
 * Runs the login screen, whose pager holds two pages: login by phone and verification code, and
 * login by phone and password. Tapping a tab header calls switchLayout to recolor the headers and
 * show one underline, then moves the pager to page 0 or 1. initData inflates each page once,
 * initLeftView or initRightView wires it, and LoginAdapter serves it. Both paths check the phone
 * format before calling LoginPre.userLogin, and loginOk opens MainActivity and closes this screen.
 * Requesting a code starts a 60-second countdown on the code button, which onDestroy cancels.
 */
package com.ralsaza.video.ui.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.model.CheckCodeBean;
import com.ralsaza.video.ui.forget.ForgetActivity;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;
import com.ralsaza.video.widget.NoScrollViewPager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private LinearLayout mLlLoginByCheck;
    private TextView mTvLoginByCheck;
    private View mLeftView;
    private LinearLayout mLlLoginByPsd;
    private TextView mTvLoginByPsd;
    private View mRightView;
    private Button mBtLoginLeft;
    private Button mBtLoginRight;
    private NoScrollViewPager mVpLogin;
    private View mLoginLeftView;
    private EditText mEtInputLeftPhone;
    private TextView mTvWornLeft;
    private EditText mEtInputLeftCode;
    private Button mBtGetCheckCode;
    private View mLoginRightView;
    private TextView mTvWornRight;
    private EditText mEtPsdInputPhone;
    private EditText mEtPsdInputPsd;
    private ImageView mIsShowPsd;
    private TextView mTvUserAgreeMent;
    private LoginPre mPresenter;
    /**
     * Holds the running code countdown so onDestroy can stop it; each new code request replaces
     * it.
     */
    private Subscription mCountDownSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19, so the flags are applied only
        // on those versions.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // 沉浸模式
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the timer from updating mBtGetCheckCode after the activity is gone.
        if (mCountDownSubscription != null) {
            mCountDownSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        mPresenter = new LoginPre(this);
        mTvUserAgreeMent = (TextView) findViewById(R.id.tv_user_argreement);
        // onShortClick is a BaseActivity helper. Here it opens the agreement page built from
        // Constant.BASE_URL plus "user.html" in SimpleWebViewActivity.
        onShortClick(mTvUserAgreeMent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(SimpleWebViewActivity.createIntent(mContext, Constant.BASE_URL + "user.html", "用户协议"));
            }
        });
        mLlLoginByCheck = (LinearLayout) findViewById(R.id.ll_login_by_check);
        mTvLoginByCheck = (TextView) findViewById(R.id.tv_login_by_check);
        mLeftView = findViewById(R.id.v_login_by_check);
        mLlLoginByPsd = (LinearLayout) findViewById(R.id.ll_login_by_psd);
        mTvLoginByPsd = (TextView) findViewById(R.id.tv_login_by_psd);
        mRightView = findViewById(R.id.v_login_by_psd);

        mLlLoginByCheck.setOnClickListener(this);
        mLlLoginByPsd.setOnClickListener(this);

        // Both page views are inflated and wired before the adapter is set, because LoginAdapter
        // only adds these ready-made views to the pager. Each view is scaled by
        // MyApplication.mScreenWidthScale first.
        mLoginLeftView = View.inflate(this, R.layout.login_by_check, null);
        RelayoutViewTool.relayoutViewWithScale(mLoginLeftView, MyApplication.mScreenWidthScale);
        initLeftView(mLoginLeftView);

        mLoginRightView = View.inflate(this, R.layout.login_by_psd, null);
        RelayoutViewTool.relayoutViewWithScale(mLoginRightView, MyApplication.mScreenWidthScale);
        initRightView(mLoginRightView);

        mVpLogin = (NoScrollViewPager) findViewById(R.id.vp_login);
        mVpLogin.setNoScroll(true);
        // With only two pages, a limit of 2 keeps both pages attached, so neither page's input is
        // rebuilt when switching.
        mVpLogin.setOffscreenPageLimit(2);
        mVpLogin.setAdapter(new LoginAdapter());
        // Starts on the code-login page. switchLayout is not called here, so the tab headers keep
        // their initial look from the layout.
        mVpLogin.setCurrentItem(0);
    }

    private void initLeftView(View loginLeftView) {
        mBtLoginLeft = (Button) loginLeftView.findViewById(R.id.bt_login_left);
        // The login button and the code button share one listener, which tells them apart.
        mBtLoginLeft.setOnClickListener(mLeftOnClickListenter);

        mTvWornLeft = (TextView) loginLeftView.findViewById(R.id.tv_worn_phone_left);

        //验证码
        mBtGetCheckCode = (Button) loginLeftView.findViewById(R.id.bt_get_check_code);
        //手机号码
        mEtInputLeftPhone = (EditText) loginLeftView.findViewById(R.id.et_input_left_phone);
        //验证码
        mEtInputLeftCode = (EditText) loginLeftView.findViewById(R.id.et_input_left_code);
        //获取验证码
        mBtGetCheckCode.setOnClickListener(mLeftOnClickListenter);
        //监听手机号码变化
        mEtInputLeftPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone hides the warning until the next failed format check shows
                // it again.
                mTvWornLeft.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                leftInputIsOk();
            }
        });
        mEtInputLeftCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                leftInputIsOk();
            }
        });
    }

    /**
     * The code-login button is enabled only when the phone and code fields are both non-empty. The
     * phone format is checked later, in startLoginLeft.
     */
    private void leftInputIsOk() {
        if (mEtInputLeftPhone.getText().toString().length() > 0 && mEtInputLeftCode.getText().toString().length() > 0) {
            mBtLoginLeft.setEnabled(true);
        } else {
            mBtLoginLeft.setEnabled(false);
        }
    }

    /**
     * Checks the phone format first and shows the left warning if it fails. Then it requires a
     * non-empty code. Only after that does it ask for permissions and log in.
     */
    private void startLoginLeft() {
        final String inputLeftphone = mEtInputLeftPhone.getText().toString();
        if (!inputLeftphone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")) {
            mTvWornLeft.setVisibility(View.VISIBLE);
            return;
        }
        final String inputLeftcode = mEtInputLeftCode.getText().toString();
        if (TextUtils.isEmpty(inputLeftcode)) {
            toastShort("验证码不能为空");
        } else {
            // RxPermissions emits a single Boolean, which is true only when INTERNET, CAMERA and
            // RECORD_AUDIO are all granted. One refusal means no login call is made.
            RxPermissions.getInstance(LoginActivity.this)
                    .request(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // The code-login path passes "1" as the second argument and the
                                // password path passes "2". The typed code goes in the slot where
                                // the password path puts the password.
                                mPresenter.userLogin(inputLeftphone, "1", inputLeftcode, "");
                            } else {
                                toastShort("权限获取失败！");
                            }
                        }
                    });
        }
    }

    @Override
    public void loginOk() {
        //跳转到主页
        jumpToActivity(MainActivity.class);
        // Finishing after the jump keeps this screen out of the back stack, so Back from
        // MainActivity does not return to login.
        finish();
    }

    /**
     * Wires the password page: the forget-password link, the login button, the phone and password
     * watchers, and the show-password toggle.
     */
    private void initRightView(View loginRightView) {
        mBtLoginRight = (Button) loginRightView.findViewById(R.id.bt_login_right);

        // The forget-password link and the login button share mRightOnClickListener, which routes
        // clicks by view id.
        loginRightView.findViewById(R.id.tv_forget_psd).setOnClickListener(mRightOnClickListener);
        mBtLoginRight.setOnClickListener(mRightOnClickListener);

        mTvWornRight = (TextView) loginRightView.findViewById(R.id.tv_worn_phone_right);
        //输入手机号
        mEtPsdInputPhone = (EditText) loginRightView.findViewById(R.id.et_psd_input_phone);
        //输入密码
        mEtPsdInputPsd = (EditText) loginRightView.findViewById(R.id.et_psd_input_psd);
        //监听密码变化
        mEtPsdInputPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                rightInputIsOk();
            }
        });
        mEtPsdInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the phone hides the right-page format warning.
                mTvWornRight.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                rightInputIsOk();
            }
        });
        mIsShowPsd = (ImageView) loginRightView.findViewById(R.id.iv_is_show_psd);
        // The tag records whether the password is shown in plain text; false means masked.
        mIsShowPsd.setTag(false);
        mIsShowPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换密码显示
                if ((Boolean) mIsShowPsd.getTag()) {
                    mIsShowPsd.setTag(false);
                    mIsShowPsd.setBackgroundResource(R.drawable.icon_eyeclose);
                    mEtPsdInputPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back
                    // after the last character.
                    mEtPsdInputPsd.setSelection(mEtPsdInputPsd.getText().toString().length());
                } else {
                    mIsShowPsd.setTag(true);
                    mIsShowPsd.setBackgroundResource(R.drawable.icon_eyeopen);
                    mEtPsdInputPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPsdInputPsd.setSelection(mEtPsdInputPsd.getText().toString().length());
                }
            }
        });
    }

    /**
     * The password-login button is enabled only when the phone and password are both non-empty.
     */
    private void rightInputIsOk() {
        if (mEtPsdInputPhone.getText().toString().length() > 0 && mEtPsdInputPsd.getText().toString().length() > 0) {
            mBtLoginRight.setEnabled(true);
            return;
        }
        mBtLoginRight.setEnabled(false);
    }

    /**
     * Checks the phone format first and shows the right warning on failure. Then it rejects an
     * empty password, then calls userLogin. No permission request is made on this path.
     */
    private void startLoginRight() {
        final String phone = mEtPsdInputPhone.getText().toString();
        if (!phone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")) {
            mTvWornRight.setVisibility(View.VISIBLE);
            return;
        }
        final String psd = mEtPsdInputPsd.getText().toString();

        if (TextUtils.isEmpty(psd)) {
            toastShort("密码不能为空");
            return;
        }
        mPresenter.userLogin(phone, "2", psd, "");

    }

    /**
     * The login button is matched by id and the code button by reference. This field is
     * initialized when the activity is constructed, so it already exists when initLeftView
     * attaches it.
     */
    private View.OnClickListener mLeftOnClickListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.bt_login_left) {
                //验证码登录
                startLoginLeft();
            } else if (v == mBtGetCheckCode) {
                //获取验证码
                final String phone = mEtInputLeftPhone.getText().toString();
                // Requires 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more. On failure the
                // warning is shown and neither the request nor the countdown starts.
                if (!phone.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")) {
                    mTvWornLeft.setVisibility(View.VISIBLE);
                    return;
                }
                // The countdown below starts right after the request, whether or not the request
                // succeeds. getCheckOk receives any returned bean.
                mPresenter.getCheckCode(phone);
                //开启倒计时
                mCountDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(60)//用于设置重复的次数
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            // interval(0, 1s).take(60) gives 60 ticks, the first at once and the
                            // last at 59 seconds. The counter drops before it is shown, so the
                            // button reads 59s down to 0s.
                            private int mCurrentSecond = 60;

                            @Override
                            public void onCompleted() {
                                // Runs after the 60th tick and restores the enabled red button
                                // with its original label.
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
                                // The button is disabled on each tick, which blocks repeat
                                // requests while counting.
                                mBtGetCheckCode.setEnabled(false);
                                mBtGetCheckCode.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                                mBtGetCheckCode.setText(String.valueOf(mCurrentSecond).concat("s"));
                                mBtGetCheckCode.setBackgroundResource(R.drawable.shape_radius_4_grey);
                            }
                        });
            }
        }
    };
    /**
     * Routes password-page clicks: the forget link opens ForgetActivity, and the login button runs
     * startLoginRight.
     */
    private View.OnClickListener mRightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_forget_psd) {
                // ForgetActivity opens on top of this screen, so finishing it brings the user back
                // here.
                startActivity(new Intent(mContext, ForgetActivity.class));
            } else if (viewId == R.id.bt_login_right) {
                //密码登录
                startLoginRight();
            }
        }
    };

    /**
     * Tab headers update their highlight first, then scroll the pager to the matching page.
     */
    @Override
    public void onClick(View view) {
        if (mLlLoginByCheck == view) {
            switchLayout(true);
            mVpLogin.setCurrentItem(0, true);
        } else if (mLlLoginByPsd == view) {
            switchLayout(false);
            mVpLogin.setCurrentItem(1, true);
        }
    }

    /**
     * If leftDefault is true, the code tab text is highlighted and its underline shown; otherwise
     * the password tab is. One underline is visible at a time.
     */
    private void switchLayout(boolean leftDefault) {
        mTvLoginByCheck.setTextColor(leftDefault ? getResources().getColor(R.color.color_fe8759) : getResources().getColor(R.color.color_7a7f8a));
        mTvLoginByPsd.setTextColor(leftDefault ? getResources().getColor(R.color.color_7a7f8a) : getResources().getColor(R.color.color_fe8759));
        mLeftView.setVisibility(leftDefault ? View.VISIBLE : View.GONE);
        mRightView.setVisibility(leftDefault ? View.GONE : View.VISIBLE);
    }

    /**
     * The code-login path sends the typed code straight to userLogin, so the returned bean is not
     * needed here.
     */
    @Override
    public void getCheckOk(CheckCodeBean bean) {

    }

    /**
     * Serves the two pre-inflated page views. Position 0 is code login and every other position is
     * password login, with exactly two pages.
     */
    private class LoginAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                container.addView(mLoginLeftView);
                return mLoginLeftView;
            } else {
                container.addView(mLoginRightView);
                return mLoginRightView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Detaches the page view. It stays in its field, so instantiateItem can add the same
            // view again later.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match rule.
            return view == object;
        }
    }
}
