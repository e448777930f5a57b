/*
 * First step of the password change. The user types the old password, which is trimmed, checked
 * for emptiness and sent with the logged-in user's id through ResetPre.checkPsd. On success,
 * checkPsdOk opens ResetTwiceActivity with the returned token. A link opens ResetByCheckActivity
 * with the logged-in phone instead, which is the verification-code route to the same final step.
 */
package com.ralsaza.video.ui.reset;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.CheckCodeBean;

import rx.functions.Action1;

/***********************************************
 * 修改密码第一步 验证原始密码
 ***********************************************/

public class ResetPsdOneActivity extends BaseActivity implements View.OnClickListener ,ResetView{
    private EditText mEtInputOldPsd;
    private TextView mTvGetCheckcode;
    private Button mBtResetNextStep;
    private ResetPre mPresenter;//修改密码业务层
    @Override
    protected int getViewId() {
        return R.layout.activity_reset_one_page;
    }

    @Override
    protected void initData() {
        mPresenter=new ResetPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("修改密码");
        mEtInputOldPsd= (EditText) findViewById(R.id.et_input_old_psd);
        mTvGetCheckcode= (TextView) findViewById(R.id.tv_reset_by_checkcode);
        mBtResetNextStep=(Button)findViewById(R.id.bt_reset_next_step);
        mBtTitleLeft.setOnClickListener(this);
        mTvGetCheckcode.setOnClickListener(this);
        mBtResetNextStep.setOnClickListener(this);
        // onClick has no branch for this button, so the old-password check runs only through the
        // action registered here with the base class's onLongClick helper.
        onLongClick(mBtResetNextStep, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                checkOldPsd();
            }
        });
    }

    @Override
    public void onClick(View view) {
        //返回
        if(view==mBtTitleLeft){finish();}
        //通过验证码验证
        if(view==mTvGetCheckcode){
            // The phone comes from the stored login info. If it is empty, ResetByCheckActivity
            // sends no code.
            startActivity(ResetByCheckActivity.createIntent(mContext, UserDao.getLoginInfo().getPhone()));
        }
    }

    //验证原始密码
    private void checkOldPsd(){
        // The input is trimmed, so a password made only of spaces counts as empty and is rejected
        // before any request is sent.
        String oldPsd=mEtInputOldPsd.getText().toString().trim();
        if(TextUtils.isEmpty(oldPsd)){
            toastShort("原始密码不能为空");
            return;
        }
        mPresenter.checkPsd(oldPsd,UserDao.getLoginInfo().getUser_id());

    }

    @Override
    public void checkPsdOk(CheckCodeBean bean) {
        // The token from the server is the one ResetTwiceActivity must send with the new password.
        startActivity(ResetTwiceActivity.createIntent(mContext,bean.getToken()));
    }

    @Override
    public void resetPsdOk() {

    }

    @Override
    public void getCheckOk(CheckCodeBean bean) {

    }
}
