/*
 * A dialog in DialogStyle that reuses the shared tip layout, scales it to the screen and fills in
 * the title and text about the company invite code; the OK button dismisses it.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

/**
 * Tells where a company invite code comes from. Its own button closes it, so it also works when
 * it is not cancelable.
 */
public class CompanyCodeDialog extends Dialog {

    public CompanyCodeDialog(Activity context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and scaled before setContentView, so the dialog measures the
        // final sizes.
        View view = View.inflate(getContext(), R.layout.dialog_tip, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        // The findViewById calls below search this content, so it has to be set first.
        setContentView(view);
        ((TextView) findViewById(R.id.tv_tip_title)).setText("如何获取企业邀请码");
        ((TextView) findViewById(R.id.tv_tip_content)).setText(
                "企业邀请码即企业号，由企业管理员在「企业管理」中查看。\n请向您所在企业的管理员索取，填写后登录即可加入该企业。");
        findViewById(R.id.bt_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
