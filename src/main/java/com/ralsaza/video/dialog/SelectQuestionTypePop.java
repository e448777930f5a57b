/*
 * Popup menu of four question-type filters that highlights the current filter and reports the
 * picked one as an int. The constructor sets size, focus and outside-touch handling, inflates and
 * scales the layout, wires the four TextViews to onClick, and shades the row that matches
 * selectType. onClick maps the tapped row to a code, hands it to SelectMenuListener and then
 * dismisses.
 */
package com.ralsaza.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class SelectQuestionTypePop extends PopupWindow implements View.OnClickListener {

    private Context context;

    private TextView mTvLogAll;
    private TextView mTvLogTest;
    private TextView mTvLogExamine;
    private TextView mTvLogVideo;

    private View view;

    private SelectMenuListener menuListener;

    public interface SelectMenuListener {
        void selectMenuType(int type);
    }

    public SelectQuestionTypePop(Context context, String selectType, SelectMenuListener listener) {
        // Sizes the popup to its content.
        this(context, selectType, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, listener);
    }

    public SelectQuestionTypePop(Context context, String selectType, int width, int height, SelectMenuListener listener) {
        super(context);
        this.context = context;
        this.menuListener = listener;

        this.setWidth(width);
        this.setHeight(height);

        // Focusable plus outside-touchable lets a tap outside the popup close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setTouchable(true);
        view = LayoutInflater.from(context).inflate(R.layout.layout_select_quesion_type, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        this.setContentView(view);

        mTvLogAll = view.findViewById(R.id.log_all);
        mTvLogTest = view.findViewById(R.id.log_test);
        mTvLogExamine = view.findViewById(R.id.log_examine);
        mTvLogVideo = view.findViewById(R.id.log_video);

        mTvLogAll.setOnClickListener(this);
        mTvLogTest.setOnClickListener(this);
        mTvLogExamine.setOnClickListener(this);
        mTvLogVideo.setOnClickListener(this);

        // Because the constant is the receiver of equals, a null selectType matches nothing and no
        // row is highlighted; any unlisted value does the same. The highlight keys differ from the
        // click codes: "1" shades the video row, but tapping video sends 4.
        if ("".equals(selectType)) {
            mTvLogAll.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
        } else if ("1".equals(selectType)) {
            mTvLogVideo.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
        } else if ("2".equals(selectType)) {
            mTvLogTest.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
        } else if ("3".equals(selectType)) {
            mTvLogExamine.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored and the popup stays open.
        if (menuListener == null) {
            return;
        }
        // Codes sent: all 1, test 2, examine 3, video 4.
        if (v.getId() == R.id.log_all) {
            menuListener.selectMenuType(1);
        } else if (v.getId() == R.id.log_test) {
            menuListener.selectMenuType(2);
        } else if (v.getId() == R.id.log_examine) {
            menuListener.selectMenuType(3);
        } else if (v.getId() == R.id.log_video) {
            menuListener.selectMenuType(4);
        }
        dismiss();
    }

}
