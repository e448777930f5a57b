/*
 * Bottom dialog for picking a sex value, reported as a string through SelectSexListener. onCreate
 * inflates and scales the layout, docks the window full-width at the bottom, and calls findView to
 * wire four TextViews. onClick compares the clicked view by identity against the stored fields and
 * sends the matching label, or nothing for cancel, then dismisses.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class SelectSexDialog extends Dialog implements View.OnClickListener {


    //选择性别的回调接口
    private SelectSexListener mListener;
    private Activity mContext;

    private TextView mTvMale;
    private TextView mTvFamale;
    private TextView mTvSave;
    private TextView mTvCancel;


    public SelectSexDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    /**
     * Call this before the user can tap male, female or save, because onClick calls mListener
     * without a null check.
     */
    public void setSelectClassListener(SelectSexListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_select_sex, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Using the display height as the y offset drops the window to the bottom edge.
        int xwidth = mContext.getWindowManager().getDefaultDisplay().getHeight();
        params.x = 0;
        params.y = xwidth;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(params);

        findView();
    }

    private void findView() {
        mTvMale = findViewById(R.id.tv_sex_male);
        mTvFamale = findViewById(R.id.tv_sex_famale);
        mTvSave = findViewById(R.id.tv_sex_save);
        mTvCancel = findViewById(R.id.tv_sex_cancel);

        mTvMale.setOnClickListener(this);
        mTvFamale.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Male and female send their sex words, and the save row sends the word for "confidential"
        // rather than triggering a save.
        if (v == mTvMale) {
            mListener.select("男");
        } else if (v == mTvFamale) {
            mListener.select("女");
        } else if (v == mTvSave) {
            mListener.select("保密");
        } else if (v == mTvCancel) {
        }
        // Every click, cancel included, closes the dialog.
        dismiss();
    }

    public interface SelectSexListener {
        //选中性别回调
        void select(String sex);
    }
}
