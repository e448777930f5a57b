/*
 * Asks what to do after playback ends. The cancel button reports onPlayAgain, the commit button
 * reports onPlayNext, and either click closes the dialog. The listener is optional and can be set
 * at any time before a click. When isHide is true, the commit button is removed, so only replay is
 * offered.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class PlayCompleteDialog extends Dialog implements View.OnClickListener {

    private Button mCancel;
    private Button mCommit;
    private PlayCompleteListener listener;
    private boolean mIsHide;

    public PlayCompleteDialog(Context context, boolean isHide) {
        super(context, R.style.DialogStyle);
        mIsHide = isHide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_play_complete, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        findView();
    }

    public void setPlayDialogListener(PlayCompleteListener playCompleteListener) {
        listener = playCompleteListener;
    }

    private void findView() {
        mCancel = (Button) findViewById(R.id.dialog_message_cancel);
        mCommit = (Button) findViewById(R.id.dialog_message_commit);
        mCancel.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        if (mIsHide) {
            mCommit.setVisibility(View.GONE);
        }
    }

    /**
     * Any view other than mCancel counts as "next". Only the two buttons are routed here, so that
     * case is mCommit. The dialog closes even when no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view == mCancel) {
            if (listener != null) {
                listener.onPlayAgain();
            }
        } else {
            if (listener != null) {
                listener.onPlayNext();
            }
        }
        dismiss();
    }

    public interface PlayCompleteListener {
        void onPlayNext();

        void onPlayAgain();
    }
}
