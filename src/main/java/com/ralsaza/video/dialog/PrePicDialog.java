/*
 * Previews a local image file with Glide and closes when the cancel view is tapped.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

import java.io.File;

public class PrePicDialog extends Dialog {
    private BaseActivity mActivity;
    private File mPath;
    private ImageView mSdPreView;

    public PrePicDialog(BaseActivity context, File path) {
        super(context, R.style.DialogStyle);
        mActivity = context;
        mPath = path;

        // The content view is set in the constructor, so the views already exist when onCreate
        // looks up the cancel view and the image view.
        View view = View.inflate(getContext(), R.layout.dialog_pre_view, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mSdPreView = (ImageView) findViewById(R.id.sd_pre_view);
        // Glide loads the File given to the constructor into the image view, with the request tied
        // to the activity's lifecycle.
        Glide.with(mActivity).load(mPath).into(mSdPreView);
    }
}
