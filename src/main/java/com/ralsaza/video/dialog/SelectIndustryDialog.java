/*
 * Bottom-sheet dialog that lists IndustryBean items in a vertical RecyclerView and reports the
 * tapped item through SelectIndustryListener. The constructor stores the host activity and the
 * list. onCreate inflates and scales the layout, docks the window at the bottom with full width
 * and a fixed height, and then findView builds the adapter. The listener reaches the adapter only
 * at that point, so setSelectIndustryListener must be called before the dialog is first shown for
 * taps to be reported.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.ui.company.IndustryAdapter;
import com.ralsaza.video.ui.company.IndustryBean;
import com.ralsaza.video.util.PixelUtil;

import java.util.List;

public class SelectIndustryDialog extends Dialog implements View.OnClickListener {


    //选择行业的回调接口
    private SelectIndustryListener mListener;
    private BaseActivity mContext;

    private RecyclerView mRcvSelectIndustry;

    private List<IndustryBean> mDataList;

    /**
     * The list is kept by reference and passed to the adapter as is; the dialog itself never reads
     * it.
     */
    public SelectIndustryDialog(@NonNull BaseActivity context, List<IndustryBean> dataList) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setSelectIndustryListener(SelectIndustryListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_select_industry, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // xwidth holds the display height; used as the y offset, it pushes the window down to the
        // bottom edge of the screen.
        int xwidth = mContext.getWindowManager().getDefaultDisplay().getHeight();
        params.x = 0;
        params.y = xwidth;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a fixed value of 400 converted by PixelUtil, while the sibling dialogs
        // wrap their content.
        params.height = PixelUtil.dp2px(mContext, 400);
        this.onWindowAttributesChanged(params);

        findView();
    }


    private void findView() {
        mRcvSelectIndustry = findViewById(R.id.rcv_select_industry);
        mRcvSelectIndustry.setLayoutManager(new LinearLayoutManager(mContext));
        // mListener is read here only once, so a listener set after onCreate never reaches this
        // adapter.
        mRcvSelectIndustry.setAdapter(new IndustryAdapter(mContext, mDataList, mListener));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface SelectIndustryListener {
        //选中行业回调
        void select(IndustryBean bean);
    }

}
