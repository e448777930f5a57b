/*
 * Builds its views in code and clears the input on each start; on finish it dismisses first, then
 * sends the listener set by setListener one of two results: an error if the trimmed text is blank,
 * or a single JSON result.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for iFlytek MSC's RecognizerDialog (not the real library). There is no microphone, so
 * the dialog takes typed text instead of speech. "完成" closes it and hands the text to the
 * listener as one final result, in the dictation JSON form:
 * {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"typed text"}]}]}
 * (sn numbers the result, ls marks the last one, ws holds the words, each with its candidates cw
 * and their text w). Finishing with nothing typed reports SpeechError.ERROR_NO_INPUT instead;
 * "取消" only closes the dialog. Its footer line carries the tag "textlink".
 */
public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener mListener;
    private EditText mInput;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always reports code 0 (success), posted to the main thread. The library
                    // instead reports the outcome of its engine setup, which can be an error code.
                    initListener.onInit(0);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(16), dp(16), dp(16), dp(8));

        TextView prompt = new TextView(context);
        prompt.setText("没有麦克风，请输入要识别的话");
        prompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        prompt.setTextColor(Color.parseColor("#333333"));
        root.addView(prompt);

        mInput = new EditText(context);
        mInput.setMinLines(2);
        mInput.setGravity(Gravity.TOP | Gravity.START);
        root.addView(mInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button done = new Button(context);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishInput();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        TextView footer = new TextView(context);
        footer.setTag("textlink");
        footer.setText("文字输入代替语音识别");
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footer.setTextColor(Color.GRAY);
        footer.setGravity(Gravity.CENTER);
        root.addView(footer);

        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every session starts empty.
        mInput.setText("");
    }

    private void finishInput() {
        String text = mInput.getText().toString().trim();
        dismiss();
        if (mListener == null) {
            return;
        }
        if (text.isEmpty()) {
            mListener.onError(new SpeechError(SpeechError.ERROR_NO_INPUT, "没有输入内容"));
        } else {
            mListener.onResult(new RecognizerResult(toResultJson(text)), true);
        }
    }

    private static String toResultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
