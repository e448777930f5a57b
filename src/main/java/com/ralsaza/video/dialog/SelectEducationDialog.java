/*
 * Offers five education levels and a cancel entry. Tapping a level passes its fixed Chinese label
 * to the listener's select, cancel passes nothing, and every tap closes the dialog. onClick calls
 * the listener without a null check, so setSelectClassListener must be called before any level is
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

public class SelectEducationDialog extends Dialog implements View.OnClickListener {
    private TextView mTvDoctor;
    private TextView mTvMaster;
    private TextView mTvbachelor;
    private TextView mTvJunior;
    private TextView mTvOther;
    private TextView mTvCancel;

    private SelectEducationListener mListener;
    private Activity mContext;

    public SelectEducationDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyle);
        mContext = context;
    }

    public void setSelectClassListener(SelectEducationListener listener) {
        mListener = listener;
    }

    public interface SelectEducationListener {
        void select(String title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_select_education, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // The y offset is the display height and the height wraps the content, so the window is
        // only as tall as the list of options.
        params.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        findView();
    }

    private void findView() {
        mTvDoctor = (TextView) findViewById(R.id.tv_education_doctor);
        mTvMaster = (TextView) findViewById(R.id.tv_education_master);
        mTvbachelor = (TextView) findViewById(R.id.tv_education_bachelor);
        mTvJunior = (TextView) findViewById(R.id.tv_education_junior);
        mTvOther = (TextView) findViewById(R.id.tv_education_other);
        // The cancel entry has the id tv_sex_cancel, the same id that SelectGradeDialog uses for
        // its cancel view.
        mTvCancel = (TextView) findViewById(R.id.tv_sex_cancel);
        mTvDoctor.setOnClickListener(this);
        mTvMaster.setOnClickListener(this);
        mTvbachelor.setOnClickListener(this);
        mTvJunior.setOnClickListener(this);
        mTvOther.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * Levels are matched by view identity, and each one sends its visible label; for example,
     * tapping mTvMaster sends "硕士". Cancel matches no branch, so only dismiss runs.
     */
    @Override
    public void onClick(View view) {
        if (view == mTvDoctor) {
            mListener.select("博士");
        } else if (view == mTvMaster) {
            mListener.select("硕士");
        } else if (view == mTvbachelor) {
            mListener.select("本科");
        } else if (view == mTvJunior) {
            mListener.select("专科");
        } else if (view == mTvOther) {
            mListener.select("其他");
        }
        dismiss();
    }
}
