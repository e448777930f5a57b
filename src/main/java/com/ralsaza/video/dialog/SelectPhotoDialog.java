/*
 * Bottom dialog with three buttons for choosing a photo source: camera, photo library, or cancel.
 * onCreate inflates and scales the layout, docks the window full-width at the bottom, and routes
 * all three buttons to onClick. onClick passes camera and library taps to PhotoSelecDialogListener
 * when one is set, then closes the dialog for every button, cancel included.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

//--------------------配置个人头像的弹框布局----------------------
    public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;

    //三个按钮
    private Button mBtCamera;
    private Button mBtPhotoLib;
    private Button mBtCancel;

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    private PhotoSelecDialogListener mListenter;

    public SelectPhotoDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(mContext, R.layout.dialog_edit_avatar, null);
        RelayoutViewTool.relayoutViewWithScale(contentView, MyApplication.mScreenWidthScale);
        setContentView(contentView);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The display height is used as the y offset, which moves the window down to the bottom
        // edge of the screen.
        int xwidth = mContext.getWindowManager().getDefaultDisplay().getHeight();
        params.x = 0;
        params.y = xwidth;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited position and size to the dialog window.
        this.onWindowAttributesChanged(params);

        mBtCamera = (Button) findViewById(R.id.profile_popu_camera);
        mBtPhotoLib = (Button) findViewById(R.id.profile_popu_photo);
        mBtCancel = (Button) findViewById(R.id.profile_popu_cancel);

        mBtCamera.setOnClickListener(this);
        mBtPhotoLib.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);

    }

    //设置照片选择回调
    public void setPhotoSelectDialogListener(PhotoSelecDialogListener listener) {
        this.mListenter = listener;
    }


    @Override

    public void onClick(View view) {
        // Cancel has no case here, so it drops through to dismiss like the other two buttons.
        switch (view.getId()) {
            case R.id.profile_popu_camera:
                if (mListenter != null) {
                    mListenter.onSelecCamera();
                }
                break;
            case R.id.profile_popu_photo:
                if (mListenter != null) {
                    mListenter.onSelecPhotoLib();
                }
                break;
        }
        // This line runs for every button, so a choice closes the dialog right after its callback
        // returns.
        dismiss();
    }

    public interface PhotoSelecDialogListener {

        //相机拍摄
        void onSelecCamera();

        //照片库
        void onSelecPhotoLib();
    }
}
