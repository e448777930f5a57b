/*
 * Popup with two rank-type options that reports the tapped one as an int code. The constructor
 * sets up the window the same way as the question-type popup, inflates and scales the layout, and
 * wires both option views to onClick. onClick passes the code to SelectMenuListener and dismisses.
 */
package com.ralsaza.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class SelectRankTypePop extends PopupWindow implements View.OnClickListener {

    private Context context;

    /**
     * Holds the inflated layout; the option views themselves are not stored.
     */
    private View view;

    private SelectMenuListener menuListener;

    public interface SelectMenuListener {
        void selectMenuType(int type);
    }

    public SelectRankTypePop(Context context, SelectMenuListener listener) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, listener);
    }

    public SelectRankTypePop(Context context, int width, int height, SelectMenuListener listener) {
        super(context);
        this.context = context;
        this.menuListener = listener;

        this.setWidth(width);
        this.setHeight(height);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setTouchable(true);
        view = LayoutInflater.from(context).inflate(R.layout.layout_select_rank_type, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        this.setContentView(view);

        view.findViewById(R.id.tv_grade_type).setOnClickListener(this);
        view.findViewById(R.id.tv_bad_type).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no listener the tap does nothing and the popup stays on screen.
        if (menuListener == null) {
            return;
        }
        // Grade sends 10 and bad sends 5; any other view id sends nothing but still dismisses.
        if (v.getId() == R.id.tv_grade_type) {
            menuListener.selectMenuType(10);
        } else if (v.getId() == R.id.tv_bad_type) {
            menuListener.selectMenuType(5);
        }
        dismiss();
    }
}
