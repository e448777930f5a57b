/*
 * Builds a one-field edit dialog from dialog_reset_nick. The constructor fixes the title and
 * starting text, onCreate puts them into the views, and onClick hands the result to the listener.
 * While a listener is set, nothing here dismisses the dialog, so the listener must close it when
 * it accepts or cancels.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

/**
 * Edits one line of text: a title, an input holding the current text, cancel and confirm. The
 * listener gets the trimmed input and decides when the dialog closes.
 */
public class ResetNickDialog extends Dialog implements View.OnClickListener {

    private final String mTitle;
    private final String mText;
    private EditText mEtInput;
    private ResetNickDialogListener mListener;

    public interface ResetNickDialogListener {
        void onCancelClick(ResetNickDialog dialog);

        void onCommitClick(ResetNickDialog dialog, String text);
    }

    public ResetNickDialog(Activity context, String title, String text) {
        super(context, R.style.DialogStyle);
        mTitle = title;
        mText = text;
    }

    public void setMessageDialogListener(ResetNickDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_reset_nick, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        ((TextView) findViewById(R.id.tv_reset_title)).setText(mTitle);
        mEtInput = findViewById(R.id.et_reset_input);
        mEtInput.setHint(mTitle);
        // A null starting text leaves the field empty, so the title shows as the hint. Otherwise
        // the cursor goes to the end, for example after "Tom" at position 3.
        if (mText != null) {
            mEtInput.setText(mText);
            mEtInput.setSelection(mText.length());
        }
        findViewById(R.id.bt_reset_cancel).setOnClickListener(this);
        findViewById(R.id.bt_reset_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            dismiss();
        } else if (v.getId() == R.id.bt_reset_commit) {
            // The text is trimmed but may be empty, so the listener must reject an empty value
            // itself.
            mListener.onCommitClick(this, mEtInput.getText().toString().trim());
        } else {
            mListener.onCancelClick(this);
        }
    }
}
