/*
 * Typing goes into the hidden number field, whose watcher hands the new length to onInputChanged.
 * That method redraws every box through showCode, then compares the length with the one it saw
 * last: any shrink calls deleteContent, and only a growth that reaches six calls inputComplete.
 * Each redraw gives every box a fresh border.
 */
package com.tuo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for VerificationCodeView (com.tuo.customview), not the real library.
 * A row of six code boxes over an invisible number field that takes the typing. Each digit
 * appears in the next box (as a dot in pwd mode) and the box awaiting input is outlined in blue.
 * Filling the last box calls inputComplete; removing a digit calls deleteContent.
 */
public class VerificationCodeView extends FrameLayout {
    private static final int CODE_LENGTH = 6;
    private static final int COLOR_BORDER = Color.parseColor("#CCCCCC");
    private static final int COLOR_ACTIVE = Color.parseColor("#38BFFF");

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private final EditText mInput;
    private boolean mPwdMode;
    private InputCompleteListener mListener;
    private int mLastLength;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(4);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(44), 1f);
            params.setMargins(margin, 0, margin, 0);
            row.addView(box, params);
            mBoxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mInput.setTextColor(Color.TRANSPARENT);
        mInput.setBackground(null);
        mInput.setCursorVisible(false);
        mInput.setLongClickable(false);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(s.length());
            }
        });
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        showCode();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void onInputChanged(int length) {
        int last = mLastLength;
        mLastLength = length;
        showCode();
        if (mListener == null) {
            return;
        }
        if (length < last) {
            mListener.deleteContent();
        } else if (length > last && length == CODE_LENGTH) {
            mListener.inputComplete();
        }
    }

    private void showCode() {
        String code = getInputContent();
        for (int i = 0; i < CODE_LENGTH; i++) {
            String digit = i < code.length() ? (mPwdMode ? "●" : String.valueOf(code.charAt(i))) : "";
            mBoxes[i].setText(digit);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            border.setStroke(dp(1), i == code.length() ? COLOR_ACTIVE : COLOR_BORDER);
            mBoxes[i].setBackground(border);
        }
    }

    /** In pwd mode the boxes show dots instead of the digits. */
    public void setPwdMode(boolean pwdMode) {
        mPwdMode = pwdMode;
        showCode();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    /** The digits typed so far. */
    public String getInputContent() {
        return mInput.getText().toString();
    }
}
