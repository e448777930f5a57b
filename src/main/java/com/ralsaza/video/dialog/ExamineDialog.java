/*
 * A dialog in DialogStyle that reuses the shared tip layout, scales it to the screen and shows the
 * exam rules; the OK button dismisses it.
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
 * The rules shown before a user's first exam. Its own button closes it, so it also works when it
 * is not cancelable.
 */
public class ExamineDialog extends Dialog {

    public ExamineDialog(Activity context) {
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
        ((TextView) findViewById(R.id.tv_tip_title)).setText("考试须知");
        ((TextView) findViewById(R.id.tv_tip_content)).setText(
                "1. 左右滑动切换题目，答题卡中可跳到任一题；\n2. 点击右上角「提交」查看答题情况并交卷；\n3. 考试时间到后将自动交卷；\n4. 连按两次返回键退出考试。");
        findViewById(R.id.bt_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
