/*
 * Final step of both routes. It receives the token from the previous screen and validates the two
 * password entries locally. If they pass, it calls ResetPre.resetPassword with the logged-in
 * phone, the new password and that token. On success, resetPsdOk closes the earlier step screens
 * and then this one.
 */
package com.ralsaza.video.ui.reset;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.CheckCodeBean;

/***********************************************
 * 第三步，输入新密码
 ***********************************************/

public class ResetTwiceActivity extends BaseActivity implements View.OnClickListener,ResetView{
    private EditText mEtInputOne;
    private EditText mEtInputTwice;
    private ResetPre mPresenter;//修改密码业务层
    private Button mBtCommitReset;
    private String mToken;
    private static String PSD_TOKEN="psd_token";
    public static Intent createIntent(Context context,String token){
        Intent intent=new Intent(context,ResetTwiceActivity.class);
        intent.putExtra(PSD_TOKEN,token);
        return intent;
    }
    @Override
    protected int getViewId() {
        return R.layout.activity_reset_twice_page;
    }

    @Override
    protected void initData() {
        // Without a token the reset call cannot be made, so the screen closes at once, before any
        // view is bound or listener set.
        mToken=getIntent().getStringExtra(PSD_TOKEN);
        if(TextUtils.isEmpty(mToken)){
            finish();
            return;
        }
        mPresenter=new ResetPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("修改密码");
        mBtCommitReset= (Button) findViewById(R.id.bt_commit_reset);
        mEtInputOne= (EditText) findViewById(R.id.et_input_psd_one);
        mEtInputTwice= (EditText) findViewById(R.id.et_input_psd_twice);
        mBtCommitReset= (Button) findViewById(R.id.bt_commit_reset);
        mBtTitleLeft.setOnClickListener(this);
        mBtCommitReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view==mBtTitleLeft){finish();}
        if(view==mBtCommitReset){resetPsd();}
    }
    //校验并提交新密码
    private void resetPsd(){
        // Not trimmed, so spaces count toward the length and must match exactly in both fields.
        String psone=mEtInputOne.getText().toString();
        String pstwice=mEtInputTwice.getText().toString();
        if (TextUtils.isEmpty(psone)){
            toastShort("输入密码不能为空");
            return;
        }
        // The bounds are inclusive: a 5-character password is rejected, 6 and 16 pass, and 17 is
        // rejected. Only the first field is measured; the equality test below covers the second.
        if(psone.length()<6||psone.length()>16){
            toastShort("密码长度保持在6～16位");
            return;
        }
        if (TextUtils.isEmpty(pstwice)){
            toastShort("确认密码不能为空");
            return;
        }
        if(!psone.equals(pstwice)){
            toastShort("两次密码不一致");
            return;
        }else{
            // mToken is non-empty here because initData finishes on an empty one, so appending an
            // empty string leaves it unchanged.
            mPresenter.resetPassword(UserDao.getLoginInfo().getPhone(),psone,mToken+"");
        }

    }

    @Override
    public void checkPsdOk(CheckCodeBean bean) {

    }

    @Override
    public void resetPsdOk() {
        toastShort("修改密码成功");
        // Closes both earlier screens by class through the base helper, then this one, so the user
        // does not return to either step, whichever route was used.
        finshActvityByName(ResetPsdOneActivity.class);
        finshActvityByName(ResetByCheckActivity.class);
        finish();
    }

    @Override
    public void getCheckOk(CheckCodeBean bean) {

    }
}
