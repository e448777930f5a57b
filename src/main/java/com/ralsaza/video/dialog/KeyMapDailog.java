package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsaza.video.R;

/**
 * Comment input at the bottom of the screen: a text box with the given hint and a send button.
 * Send shows a progress dialog and hands the text to the listener, which hides the progress and
 * closes the dialog when it is done.
 */
public class KeyMapDailog extends DialogFragment {

    private final String mHint;
    private final SendBackListener mListener;
    private ProgressDialog mProgressDialog;

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    /**
     * Used by the system when it rebuilds the dialog after a recreation. That copy has no listener
     * and closes in onCreate.
     */
    public KeyMapDailog() {
        this(null, null);
    }

    public KeyMapDailog(String hint, SendBackListener listener) {
        mHint = hint;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The comment sheet behind the listener is a plain Dialog that a recreation does not bring
        // back, so a rebuilt copy would have nowhere to send the text.
        if (mListener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = View.inflate(getActivity(), R.layout.dialog_key_map, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText input = view.findViewById(R.id.et_comment_input);
        input.setHint(mHint);
        view.findViewById(R.id.bt_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                mProgressDialog = ProgressDialog.show(getActivity(), null, "发送中...");
                mListener.sendBack(text);
            }
        });
        return dialog;
    }

    public void hideProgressdialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
