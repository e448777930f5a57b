/*
 * Lets the user choose between the views with ids tv_select_publish and tv_select_private, and
 * reports the choice to the listener as 0 or 1. Cancel reports nothing, and every tap closes the
 * dialog. The listener is called without a null check, so it must be set before either option is
 * tapped.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class SelectGradeDialog extends Dialog implements View.OnClickListener {
    private TextView mTvSelectPublish;
    private TextView mTvSelectPrivate;
    private TextView mTvCancel;

    private SelectGradeListener mListener;
    private Activity mContext;

    public SelectGradeDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyle);
        mContext = context;
    }

    public void setSelectClassListener(SelectGradeListener listener) {
        mListener = listener;
    }

    public interface SelectGradeListener {
        void select(int grade);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_select_grade, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // The placement matches SelectEducationDialog: y is the display height, the width fills
        // the parent and the height wraps the content.
        params.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        findView();
    }

    private void findView() {
        mTvSelectPublish = (TextView) findViewById(R.id.tv_select_publish);
        mTvSelectPrivate = (TextView) findViewById(R.id.tv_select_private);
        mTvCancel = (TextView) findViewById(R.id.tv_sex_cancel);
        mTvSelectPublish.setOnClickListener(this);
        mTvSelectPrivate.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * For example, tapping mTvSelectPrivate calls select(1) and then dismiss. Tapping mTvCancel
     * matches neither branch and only dismisses.
     */
    @Override
    public void onClick(View view) {
        if (view == mTvSelectPublish) {
            mListener.select(0);
        } else if (view == mTvSelectPrivate) {
            mListener.select(1);
        }
        dismiss();
    }
}
