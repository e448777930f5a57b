/*
 * Asks the user to confirm or abandon cancelling a category and passes the answer to
 * CancelCateListener as a boolean. The window setup matches the batch dialog: full width, content
 * height and a vertical offset equal to the display height. After either button reports, onClick
 * dismisses the dialog.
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

public class CancelCateDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private TextView mTvComfirm;
    private TextView mTvCancel;
    /**
     * Must be set through setCancelCateListener before either button is tapped, because onClick
     * calls it without a null check.
     */
    private CancelCateListener mListener;

    public CancelCateDialog(@NonNull Activity context) {
        super(context,R.style.DialogStyle);
        mContext = context;
    }

    public void setCancelCateListener(CancelCateListener cancelCateListener) {
        this.mListener = cancelCateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_cancel_cate, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(attributes);
        findView();
    }

    private void findView() {
        mTvComfirm = (TextView) findViewById(R.id.tv_comfirm_cancel);
        mTvCancel = (TextView) findViewById(R.id.tv_cate_cancel);
        mTvComfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm passes true and cancel passes false. A tap on any other registered view would
        // only dismiss, but only these two views are registered.
        if (v == mTvComfirm) {
            mListener.select(true);
        } else if (v == mTvCancel) {
            mListener.select(false);
        }
        dismiss();
    }

    public interface CancelCateListener {
        void select(boolean confirm);
    }
}
