/*
 * Second route of the password change. The screen asks the server to send a code to the phone
 * passed in its Intent, caches the code and token returned through getCheckOk, and starts a
 * 30-second resend countdown. When six digits are typed, or the confirm arrow is tapped, the input
 * is compared with the cached code. On a match, ResetTwiceActivity opens with the cached token.
 * The timer subscription is shared state that onDestroy cancels.
 */
package com.ralsaza.video.ui.reset;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.CheckCodeBean;
import com.tuo.customview.VerificationCodeView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/***********************************************
 * 发送验证码界面
 ***********************************************/

public class ResetByCheckActivity extends BaseActivity implements ResetView{
    private static final String CHECK_PHONE="check_phone";
    private VerificationCodeView mVerifiyCode;
    private TextView mTvSendPhone;
    private TextView mTvHaveTime;
    private ResetPre mPresenter;//修改密码业务层
    private String checkCode;//缓存验证码
    private String checkToken;//对应的token
    private LinearLayout mLlGetCheckOk;
    private String check_phone;
    private Subscription mTimerSubscription;//计时器订阅
    /**
     * Shared by the code view and the confirm arrow. It acts only on exactly six characters, so a
     * shorter input sent from the arrow does nothing, not even a toast.
     */
    private VerificationCodeView.InputCompleteListener completeListener=new VerificationCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            //六位数输入完成,验证验证码
            String content = mVerifiyCode.getInputContent();
            if (content.length() == 6) {
                // checkCode stays null until getCheckOk runs, so any input entered before the
                // server answers fails this test and shows the error toast. content was already
                // used above, so equals cannot throw here.
                if (content.equals(checkCode)) {
                    // The token cached with the code is what ResetTwiceActivity later sends along
                    // with the new password.
                    startActivity(ResetTwiceActivity.createIntent(mContext, checkToken));
                } else {
                    toastShort("验证码错误");
                }
            }
        }
        @Override
        public void deleteContent() {
        }
    };
    public static Intent createIntent(Context context,String phone){
        Intent intent=new Intent(context,ResetByCheckActivity.class);
        intent.putExtra(CHECK_PHONE,phone);
        return intent;
    }
    @Override
    protected int getViewId() {
        return R.layout.activity_reset_by_checkcode;
    }

    @Override
    protected void initData() {
        mPresenter=new ResetPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("修改密码");
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        // Lets the user run the same six-digit check again by hand, for example after a wrong code
        // showed the error toast.
        findViewById(R.id.iv_check_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeListener.inputComplete();
            }
        });
        mVerifiyCode= (VerificationCodeView) findViewById(R.id.icv_check);
        mVerifiyCode.setPwdMode(false);
        mVerifiyCode.setInputCompleteListener(completeListener);
        mTvSendPhone= (TextView) findViewById(R.id.tv_send_phone);
        mTvHaveTime=(TextView)findViewById(R.id.tv_hava_time);
        mLlGetCheckOk=(LinearLayout)findViewById(R.id.ll_get_check_ok);
        // The code is requested as soon as the screen opens. An empty or absent phone makes
        // getCheckCode do nothing, so no code is sent and no countdown starts.
        check_phone=getIntent().getStringExtra(CHECK_PHONE);
        getCheckCode(check_phone);
        // While the countdown runs this label is disabled, so taps only trigger a resend after
        // onCompleted enables it again.
        mTvHaveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             getCheckCode(check_phone);
            }
        });
    }
    @Override
    public void checkPsdOk(CheckCodeBean bean) {

    }

    @Override
    public void resetPsdOk() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its main-thread callbacks no longer touch this screen's views
        // after it is destroyed.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void getCheckOk(CheckCodeBean bean) {
        //获取验证码ok
        mLlGetCheckOk.setVisibility(View.VISIBLE);
        // Both values are replaced on every resend, so only the most recent code and token are
        // accepted.
        checkCode=bean.getCode();
        checkToken=bean.getToken();
    }
    //发送验证码
    private void getCheckCode(String phone){
        if(!TextUtils.isEmpty(phone)){
            // Sends the check_phone field rather than the phone argument. Both callers pass that
            // same field, so the two values are the same.
            mPresenter.getCheckCode(check_phone, UserDao.getLoginInfo().getUser_id());
            mTvSendPhone.setText("已发送至手机"+phone);
            //启动计时器
            mTimerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(30)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        // interval(0, 1s).take(30) emits 30 ticks, the first one at once. This
                        // counter therefore goes from 30 to 0, and the label reads 29s down to 0s
                        // before onCompleted shows the plain resend text.
                        private int mCurrentSecond = 30;
                        @Override
                        public void onCompleted() {
                            mTvHaveTime.setEnabled(true);
                            mTvHaveTime.setText("重新发送");
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(Long tick) {
                            // The counter is 20 on the eleventh tick, about ten seconds after
                            // sending. At that point the layout that getCheckOk made visible is
                            // hidden again.
                            if(mCurrentSecond==20){
                                mLlGetCheckOk.setVisibility(View.GONE);
                            }
                            mCurrentSecond--;
                            mTvHaveTime.setEnabled(false);
                            mTvHaveTime.setText("重新发送(" + String.valueOf(mCurrentSecond).concat("s") + ")");
                        }
                    });
        }

    }
}
