/*
 * Bottom dialog offering two share targets and a cancel button. onCreate inflates and scales the
 * layout, docks the window full-width at the bottom, and wires the views in findView. onClick
 * turns a tap on a target into a type code for ShareListener and closes the dialog.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class ShareDialog extends Dialog implements View.OnClickListener {


    //选择分享方式的回调接口
    private ShareListener mListener;
    private Activity mContext;

    private TextView mTvCancel;
    private LinearLayout mLlShareWechat;
    private LinearLayout mLlShareFriend;

    public ShareDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    /**
     * Set this before showing the dialog, because onClick calls mListener directly whenever a
     * share target is tapped.
     */
    public void setShareListener(ShareListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_share, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The display height is used as the y offset, placing the window at the bottom edge.
        int xwidth = mContext.getWindowManager().getDefaultDisplay().getHeight();
        params.x = 0;
        params.y = xwidth;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(params);

        findView();
    }

    private void findView() {
        mTvCancel = findViewById(R.id.tv_share_cancel);
        mLlShareWechat = findViewById(R.id.ll_share_wechat);
        mLlShareFriend = findViewById(R.id.ll_share_friend);

        mTvCancel.setOnClickListener(this);
        mLlShareWechat.setOnClickListener(this);
        mLlShareFriend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity checks against the stored views: the WeChat row sends 1, the friend row sends
        // 2, and cancel sends nothing.
        if (v == mLlShareWechat) {
            mListener.selectShare(1);
        } else if (v == mLlShareFriend) {
            mListener.selectShare(2);
        }
        // Runs for all three views, so cancel only closes the dialog.
        dismiss();
    }

    public interface ShareListener {
        //选中分享方式回调
        void selectShare(int type);
    }
}
