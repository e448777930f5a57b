/*
 * Lists search log entries as text rows with an optional marker icon and reports the tapped
 * entry's title to an OnLogClickListener. The icon setting is fixed for the whole adapter at
 * construction, so every row of one instance either shows or hides it.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.model.SearchLogBean;

import java.util.List;

public class SerachLogAdapter extends RecyclerView.Adapter<SerachLogAdapter.MedalHolder> {

    private Context mContext;
    private List<SearchLogBean.LogBean> mDatas;
    private boolean mIsShow;
    private OnLogClickListener mItemClick;

    public SerachLogAdapter(Context mContext, List<SearchLogBean.LogBean> mDatas, boolean isShow, OnLogClickListener listener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mIsShow = isShow;
        this.mItemClick = listener;
    }

    @Override
    public MedalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_serach_log, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new MedalHolder(view);
    }

    @Override
    public void onBindViewHolder(MedalHolder holder, final int position) {
        holder.display(mDatas.get(position));
        // Only the title text is clickable, not the whole row. The listener receives the title of
        // the entry at the bound position and is called without a null check, so one must be
        // supplied.
        holder.mTvLogTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClick.itemSelect(mDatas.get(position).getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MedalHolder extends RecyclerView.ViewHolder {

        private ImageView mIvIsshow;
        private TextView mTvLogTitle;

        public MedalHolder(View itemView) {
            super(itemView);

            mIvIsshow = itemView.findViewById(R.id.iv_is_hot);
            mTvLogTitle = itemView.findViewById(R.id.tv_log_title);
        }

        public void display(SearchLogBean.LogBean itemBean) {
            // Visibility is set from the adapter-wide flag on every bind, so a recycled row always
            // matches the current setting.
            if (mIsShow) {
                mIvIsshow.setVisibility(View.VISIBLE);
            } else {
                mIvIsshow.setVisibility(View.GONE);
            }
            // Concatenating with "" turns a null title into the text "null" instead of failing.
            mTvLogTitle.setText("" + itemBean.getTitle());
        }

    }

    public interface OnLogClickListener {
        void itemSelect(String title);
    }
}
