/*
 * Lets the user choose between a picture and a video. Each choice calls the matching listener
 * method, and then the dialog closes. The listener is optional and can be set before or after the
 * dialog is shown.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class SelectDataDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private DataSelectDialogListener mListenter;
    private LinearLayout mLlSelectPic;
    private LinearLayout mLlSelectVideo;

    public SelectDataDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_select_data, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // The y offset is the full display height read from the activity's default display, and
        // width and height both fill the parent.
        params.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(params);
        findViewById(R.id.ll_select_pic).setOnClickListener(this);
        findViewById(R.id.ll_select_video).setOnClickListener(this);
    }

    public void setDataSelectDialogListener(DataSelectDialogListener listenter) {
        mListenter = listenter;
    }

    public interface DataSelectDialogListener {
        void onSelecPic();

        void onSelecVideo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_pic:
                if (mListenter != null) {
                    mListenter.onSelecPic();
                }
                break;
            case R.id.ll_select_video:
                if (mListenter != null) {
                    mListenter.onSelecVideo();
                }
                break;
        }
        dismiss();
    }
}
