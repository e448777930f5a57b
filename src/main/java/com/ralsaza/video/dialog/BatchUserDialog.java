/*
 * Shows a full-width sheet with delete, move and cancel actions for a batch of users and reports
 * the choice through SelectBatchListener. onCreate inflates and scales the layout, places and
 * sizes the window, and lets findView connect the three text views to onClick. Every tap ends with
 * dismiss.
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

public class BatchUserDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private TextView mTvDeleteUser;
    private TextView mTvMoveUser;
    private TextView mTvCancel;
    /**
     * Set through setSelectClassListener. It must be set before a delete or move tap, because
     * onClick calls it with no null check.
     */
    private SelectBatchListener mListener;

    public BatchUserDialog(@NonNull Activity context) {
        super(context,R.style.DialogStyle);
        mContext = context;
    }

    public void setSelectClassListener(SelectBatchListener selectClassListener) {
        this.mListener = selectClassListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_batch_user, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        // The vertical offset is the display height in pixels, together with a zero horizontal
        // offset and full width.
        attributes.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(attributes);
        findView();
    }

    private void findView() {
        mTvDeleteUser = (TextView) findViewById(R.id.tv_delete_user);
        mTvMoveUser = (TextView) findViewById(R.id.tv_move_user);
        mTvCancel = (TextView) findViewById(R.id.tv_sex_cancel);
        mTvDeleteUser.setOnClickListener(this);
        mTvMoveUser.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Delete reports 2 and move reports 1. Cancel, or any other view, reports nothing and only
        // dismisses.
        if (v == mTvDeleteUser) {
            mListener.select(2);
        } else if (v == mTvMoveUser) {
            mListener.select(1);
        }
        dismiss();
    }

    public interface SelectBatchListener {
        void select(int type);
    }
}
