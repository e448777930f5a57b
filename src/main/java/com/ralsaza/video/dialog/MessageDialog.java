/*
 * Shows a yes-or-no question built from the dialog_cancel layout and passes each button press to
 * one listener. setContent must be called before the first show, because onCreate copies mContent
 * into the text view only once. The listener may be set at any time, since onClick reads it on
 * each click. While a listener is set, neither button closes the dialog, so each listener method
 * must call dismiss on the dialog it receives.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

/**
 * A question with cancel and confirm buttons. The buttons only report to the listener; the
 * listener decides when the dialog closes.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * Starts empty, so a question that was never set shows a blank line instead of failing in
     * setText.
     */
    private String mContent = "";
    private MessageDialogListener mListener;

    public interface MessageDialogListener {
        void onCancelClick(MessageDialog dialog);

        void onCommitClick(MessageDialog dialog);
    }

    public MessageDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setMessageDialogListener(MessageDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_cancel, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        ((TextView) findViewById(R.id.tv_content_text)).setText(mContent);
        findViewById(R.id.dialog_message_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_message_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener either button just closes the dialog.
        if (mListener == null) {
            dismiss();
        } else if (v.getId() == R.id.dialog_message_commit) {
            mListener.onCommitClick(this);
        } else {
            mListener.onCancelClick(this);
        }
    }
}
