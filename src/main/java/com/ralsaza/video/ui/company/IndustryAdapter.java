/*
 * Adapter that shows one row of text per IndustryBean and reports a tapped row's bean to a
 * SelectIndustryDialog.SelectIndustryListener. The list is held by reference, so the caller can
 * change it and then notify this adapter. Each row is inflated, scaled, given the bean's name, and
 * wired so a tap on the text passes that bean to the listener.
 */
package com.ralsaza.video.ui.company;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.dialog.SelectIndustryDialog;

import java.util.List;

public class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.IndustryHolder> {

    private Context mContext;
    /**
     * The caller's list is kept as given. Its size is the item count, and its entries are read on
     * bind and on click.
     */
    private List<IndustryBean> mIndustryBeans;
    /**
     * May be null; clicks are then ignored.
     */
    private SelectIndustryDialog.SelectIndustryListener mListener;

    public IndustryAdapter(Context context, List<IndustryBean> beanList,SelectIndustryDialog.SelectIndustryListener listener) {
        mContext = context;
        mIndustryBeans = beanList;
        mListener = listener;
    }

    @Override
    public IndustryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, then passed to RelayoutViewTool with
        // MyApplication.mScreenWidthScale before the holder wraps it.
        View view = View.inflate(mContext, R.layout.item_select_industry, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new IndustryHolder(view);
    }

    @Override
    public void onBindViewHolder(IndustryHolder holder, final int position) {
        holder.mTvIndustryType.setText(mIndustryBeans.get(position).getName());
        // A new listener is set on every bind. It captures this bind's position, so a tap on row 2
        // hands mIndustryBeans.get(2) to the listener.
        holder.mTvIndustryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.select(mIndustryBeans.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIndustryBeans.size();
    }

    public class IndustryHolder extends RecyclerView.ViewHolder {

        private TextView mTvIndustryType;

        public IndustryHolder(View view) {
            super(view);
            mTvIndustryType = view.findViewById(R.id.tv_industry_type);
        }
    }
}
