/*
 * Shows one medal's image, name and texts in a window that fills the screen, and closes when its
 * button is tapped. The bean given to the constructor is read once, in findView during onCreate. A
 * null bean leaves the views as the layout defines them.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.GetMedalBean;

/**
 * Full-screen dialog that shows the medal won (image, name, title and texts) and closes when the
 * button is tapped.
 */
public class GetMedalDialog extends Dialog implements View.OnClickListener {
    private SimpleDraweeView mSdMedalPic;
    private TextView mTvMedalName;
    private TextView mTvRightCount;
    private TextView mTvMedalTitle;
    private TextView mTvMedalDeac;
    private Button mBtGet;
    private Activity mContext;
    private GetMedalBean mDataBean;
    private ImageView mIvGifbg;

    public GetMedalDialog(Activity context, GetMedalBean dataBean) {
        // This dialog uses BaseDialogStyle, unlike the other Dialog classes here, which pass
        // DialogStyle.
        super(context, R.style.BaseDialogStyle);
        mContext = context;
        mDataBean = dataBean;
        if (mDataBean == null) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_get_medal, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A zero x and y offset with MATCH_PARENT width and height lets the window cover the whole
        // area available to it.
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(params);
        findView();
    }

    /**
     * The dialog's findViewById finds these views only because setContentView ran just before, in
     * onCreate. Calling findView earlier would yield null views.
     */
    private void findView() {
        mSdMedalPic = (SimpleDraweeView) findViewById(R.id.sd_medal_pic);
        mTvMedalName = (TextView) findViewById(R.id.tv_medal_name);
        mTvRightCount = (TextView) findViewById(R.id.tv_medal_right_count);
        mTvMedalTitle = (TextView) findViewById(R.id.tv_medal_title);
        mTvMedalDeac = (TextView) findViewById(R.id.tv_medal_desc);
        mBtGet = (Button) findViewById(R.id.bt_get);
        // dataBean may be null. In that case image and texts are left unset and the button still works.
        if (mDataBean != null) {
            mSdMedalPic.setImageURI(StringUtil.trimString(mDataBean.getThumb_url()));
            mTvMedalName.setText(StringUtil.trimString(mDataBean.getMedal_name()));
            mTvRightCount.setText(StringUtil.trimString(mDataBean.getBewrite()));
            mTvMedalTitle.setText(StringUtil.trimString(mDataBean.getMedal_title()));
            mTvMedalDeac.setText(StringUtil.trimString(mDataBean.getMedal_description()));
        }
        mBtGet.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The identity check lets only the button close the dialog, even if other views are given
        // this listener.
        if (view == mBtGet) {
            dismiss();
        }
    }
}
