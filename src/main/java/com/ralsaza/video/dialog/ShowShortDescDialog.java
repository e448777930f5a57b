/*
 * Bottom dialog that shows a title and a short description passed to its constructor, with an
 * image button to close it. onCreate inflates and scales the layout and docks the window
 * full-width at the bottom. findView then fills the two text views and wires the close icon.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;

public class ShowShortDescDialog extends Dialog implements View.OnClickListener {


    private Activity mContext;

    private ImageView mIvClose;

    /**
     * Both strings are held until onCreate, because the text views do not exist before the layout
     * is inflated.
     */
    private String mTitle;
    private String mDesc;

    public ShowShortDescDialog(@NonNull Activity context, String title, String desc) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.mTitle = title;
        this.mDesc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_short_desc, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The display height is used as the y offset, which pushes the window to the bottom edge
        // of the screen.
        int xwidth = mContext.getWindowManager().getDefaultDisplay().getHeight();
        params.x = 0;
        params.y = xwidth;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(params);

        findView();
    }

    private void findView() {
        TextView title = findViewById(R.id.tv_title_show);
        TextView desc = findViewById(R.id.tv_desc_show);
        mIvClose = findViewById(R.id.iv_close_desc);
        mIvClose.setOnClickListener(this);

        // Both strings pass through StringUtil.trimString before they are shown.
        title.setText(StringUtil.trimString(mTitle));
        desc.setText(StringUtil.trimString(mDesc));


    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, and tapping it dismisses the
        // dialog.
        if (v == mIvClose) {
            dismiss();
        }
    }
}
