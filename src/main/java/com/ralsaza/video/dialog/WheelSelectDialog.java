/*
 * Offers a wheel of record types loaded from a string array and passes the chosen one to a
 * caller-set listener on confirm. onCreate inflates and scales the layout, sets the window to full
 * width and content height, then findView fills the wheel. The current choice lives in
 * mSelectType. It is seeded with the first entry and updated by the wheel's selection callback.
 * Cancel dismisses without calling the listener.
 */
package com.ralsaza.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.itheima.wheelpicker.WheelPicker;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class WheelSelectDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTypeCancel;
    private TextView mTvTypeConfirm;
    private WheelPicker mWpSelectType;
    /**
     * Holds the latest wheel selection; with an empty array it keeps its initial value, and
     * confirm passes that value on.
     */
    private String mSelectType = "";

    private SelectTypeListener mListener;

    private Activity mContext;

    public WheelSelectDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyle);
        mContext = context;
    }

    public interface SelectTypeListener {
        void select(String type);
    }

    /**
     * The listener is read only when confirm is tapped, so it can be set before or after showing;
     * with none set, confirm just dismisses.
     */
    public void setSelectClassListener(SelectTypeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(mContext, R.layout.dialog_select_record_type, null);
        RelayoutViewTool.relayoutViewWithScale(inflate, MyApplication.mScreenWidthScale);
        setContentView(inflate);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.x = 0;
        // The vertical window offset is set to the display height in pixels.
        attributes.y = mContext.getWindowManager().getDefaultDisplay().getHeight();//纵向偏移设为屏幕高度
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(attributes);
        findView();
    }

    private void findView() {
        String[] typeName5 = mContext.getResources().getStringArray(R.array.record_type);
        mTvTypeCancel = findViewById(R.id.tv_type_cancel);
        mTvTypeConfirm = findViewById(R.id.tv_type_confirm);
        mTvTypeCancel.setOnClickListener(this);
        mTvTypeConfirm.setOnClickListener(this);
        mWpSelectType = findViewById(R.id.wp_select_type);
        mWpSelectType = findViewById(R.id.wp_select_type);
        List mDatas5 = new ArrayList();
        for (int i = 0; i < typeName5.length; i++) {
            mDatas5.add(typeName5[i]);
        }
        // Seeding with the first entry means confirming without touching the wheel returns that
        // entry, since the listener below only changes it when the wheel reports a selection.
        if (mDatas5.size() > 0) {
            mSelectType = (String) mDatas5.get(0);
        }
        mWpSelectType.setData(mDatas5);
        mWpSelectType.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                mSelectType = (String) data;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mTvTypeCancel) {
            dismiss();
        } else if (v == mTvTypeConfirm) {
            if (mListener != null) {
                // Hands over the stored string as is, then closes the dialog in either case.
                mListener.select(mSelectType);
            }
            dismiss();
        }
    }
}
