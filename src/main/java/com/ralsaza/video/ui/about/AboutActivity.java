/*
 * Builds the about screen when initData runs. It makes the title's back button finish the activity
 * and shows a fixed version label. It also sets up three rows: one opens a web page, one phones
 * the number shown in its TextView after a permission check, and one copies its TextView's text to
 * the clipboard. The row fields are looked up inside initData, so they stay null until it has run.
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
import com.ralsaza.video.ui.web.SimpleWebViewActivity;
import com.ralsaza.video.util.PermissionChecker;

import rx.functions.Action1;

public class AboutActivity extends BaseActivity {
    private RelativeLayout mRlCallPhone;
    private TextView mTvCallphone;
    private RelativeLayout mRlClipboard;
    private TextView mTvClipboard;
    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("关于我们");
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_show_version)).setText("v3.0.0");
        findViewById(R.id.rl_about_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared web view screen with a fixed address and the agreement title.
                startActivity(SimpleWebViewActivity.createIntent(mContext, "https://www.baidu.com", "服务协议"));
            }
        });
        mRlCallPhone = findViewById(R.id.rl_call_phone);
        mTvCallphone = findViewById(R.id.tv_call_phone);
        mRlClipboard = findViewById(R.id.rl_clipboard);
        mTvClipboard = findViewById(R.id.tv_clipboard);
        mRlCallPhone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                if(isPhonePermissionOK()) {
                    // The number is read from the TextView at click time. ACTION_CALL dials at
                    // once instead of opening the dialer, which is why the permission check comes
                    // first and the lint warning is suppressed above.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTvCallphone.getText().toString()));
                    startActivity(intent);
                }
            }
        });
        mRlClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboardText(mTvClipboard.getText().toString());
                // The toast shows after any click, since clipboardText reports no result.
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
        // The new clip replaces whatever was on the primary clip. "Label" is only the clip's
        // description.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", whatToCopy));
    }

    /**
     * Below Android M, permissions are granted at install, so result stays true. From M on,
     * PermissionChecker decides. On false, the method only shows a toast and does not ask for the
     * permission itself.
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
        return R.layout.activity_about;
    }
}
