/*
 * Builds the customer service screen when initData runs. It makes the title's back button finish
 * the activity. It also sets up two call rows and one copy row. Each call row dials the number
 * currently shown in its own TextView, but only after isPhonePermissionOK passes. The copy row
 * puts its TextView's text on the clipboard. The views are looked up inside initData, so the
 * fields are null until it has run.
 */
package com.ralsaza.video.ui.about;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.util.PermissionChecker;

import rx.functions.Action1;

public class KeFuActivity extends BaseActivity{
    private RelativeLayout mRlCallPhone;
    private TextView mTvCallphone;
    private RelativeLayout mRlPhone;
    private TextView mTvphone;
    private RelativeLayout mRlClipboard;
    private TextView mTvClipboard;
    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("咨询客服");
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        mRlCallPhone = findViewById(R.id.rl_call_phone);
        mTvCallphone = findViewById(R.id.tv_call_phone);
        mRlPhone = findViewById(R.id.rl_phone);
        mTvphone = findViewById(R.id.tv_phone);
        mRlClipboard = findViewById(R.id.rl_clipboard);
        mTvClipboard = findViewById(R.id.tv_clipboard);
        mRlCallPhone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                if(isPhonePermissionOK()) {
                    // ACTION_CALL places the call directly, so it runs only when the check passed.
                    // The number is whatever the TextView shows when the row is tapped.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTvCallphone.getText().toString()));
                    startActivity(intent);
                }
            }
        });

        mRlPhone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                if(isPhonePermissionOK()) {
                    // This row works the same as the one above but reads the second number's
                    // TextView. The two rows differ only in which field they read.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTvphone.getText().toString()));
                    startActivity(intent);
                }
            }
        });
        mRlClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboardText(mTvClipboard.getText().toString());
                // The toast shows after any click, since clipboardText returns nothing to check.
                toastShort("已经复制到剪切板上");
            }
        });
    }
    /**
     * 复制文字到剪切板
     * @param whatToCopy 需要传输的文字
     */
    private void clipboardText(String whatToCopy){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the primary clip overwrites the user's previous clipboard content.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", whatToCopy));
    }
    /**
     * Returns true without checking on devices below Android M, where the permission comes at
     * install. A false result shows a toast, and the click handlers then skip the call.
     */
    public boolean isPhonePermissionOK(){
        PermissionChecker permissionChecker = new PermissionChecker(this);
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = permissionChecker.isPhonePermissionOK();
        }
        if (!result) {
            toastShort("您还没有拨打电话权限");
        }
        return result;
    }
    @Override
    protected int getViewId() {
        // This layout must contain every id looked up in initData, or the matching field stays
        // null and setting its listener fails.
        return R.layout.activity_kefu;
    }
}
