/*
 * A popup menu with two entries that reports 1 for the tv_grade_type view and 2 for the
 * tv_bad_type view to its listener, and then closes. The content is inflated and its clicks are
 * wired in the constructor, so the popup is ready to show as soon as it is built.
 */
package com.ralsaza.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class SelectGradeTypePop extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private SelectMenuListener menuListener;

    /**
     * The two-argument form sizes the popup to its content.
     */
    public SelectGradeTypePop(Context context, SelectMenuListener menuListener) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, menuListener);
    }

    public SelectGradeTypePop(Context context, int width, int height, SelectMenuListener menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;

        this.setWidth(width);
        this.setHeight(height);
        // The popup is focusable and outside-touchable, and its background drawable is fully
        // transparent (alpha 0). A tap outside can then close it without painting any backdrop.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setTouchable(true);
        view = LayoutInflater.from(context).inflate(R.layout.layout_select_grade_type, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        this.setContentView(view);

        view.findViewById(R.id.tv_grade_type).setOnClickListener(this);
        view.findViewById(R.id.tv_bad_type).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Without a listener a click does nothing, not even dismiss, so the popup stays open.
        if (menuListener == null) {
            return;
        }
        if (view.getId() == R.id.tv_grade_type) {
            menuListener.selectMenuType(1);
        } else if (view.getId() == R.id.tv_bad_type) {
            menuListener.selectMenuType(2);
        }

        this.dismiss();
    }


    public interface SelectMenuListener {
        void selectMenuType(int type);
    }
}
