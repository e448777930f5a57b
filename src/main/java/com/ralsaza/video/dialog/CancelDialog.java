/*
 * Shows a message passed to the constructor with cancel and commit buttons, and reports the choice
 * through an optional DialogListener. The message is stored at construction and placed in the text
 * view once findView runs during onCreate.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class CancelDialog extends Dialog implements View.OnClickListener {
    private Button mCancel;
    private Button mCommit;
    private DialogListener listener;
    /**
     * The default is an empty string; the constructor replaces it with whatever content the caller
     * passes.
     */
    private String mContent = "";

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onComfirm();
        void onCancel();
    }

    public CancelDialog(Context context, String content) {
        super(context, R.style.DialogStyle);
        this.mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_cancel, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        findView();
    }

    private void findView() {
        TextView tvContent=findViewById(R.id.tv_content_text);
        tvContent.setText(mContent);
        mCancel = (Button) findViewById(R.id.dialog_message_cancel);
        mCommit = (Button) findViewById(R.id.dialog_message_commit);
        mCancel.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the commit button counts as confirm, and any other click view counts as cancel. The
        // listener is optional, and the dialog dismisses either way.
        if (v == mCommit) {
            if (listener != null)
                listener.onComfirm();
        } else {
            if (listener != null)
                listener.onCancel();
        }
        dismiss();
    }
}
