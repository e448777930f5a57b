/*
 * Shows search results as rows with a thumbnail, title, introduction and category text, and hands
 * the whole tapped result object to an OnResultListener. The holder's display fills the views from
 * one result, and onBindViewHolder attaches a row-wide click listener for the same position.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.SerachResult;

import java.util.List;

public class SerachResultAdapter extends RecyclerView.Adapter<SerachResultAdapter.MedalHolder> {

    private Context mContext;
    private List<SerachResult> mDatas;
    private OnResultListener mItemClick;

    public SerachResultAdapter(Context mContext, List<SerachResult> mDatas, OnResultListener listener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mItemClick = listener;
    }

    @Override
    public MedalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_serach_result, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new MedalHolder(view);
    }

    @Override
    public void onBindViewHolder(MedalHolder holder, final int position) {
        holder.display(mDatas.get(position));
        // The whole row is clickable, and the listener receives the full SerachResult so the
        // caller can use any of its fields. It is called without a null check, so a listener must
        // be given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClick.itemResultSelect(mDatas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MedalHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mSdVideoConve;
        private TextView mTvResultTitle;
        private TextView mTvResultDesc;
        private TextView mTvResultCate;

        public MedalHolder(View itemView) {
            super(itemView);

            mSdVideoConve = itemView.findViewById(R.id.sd_video_conve);
            mTvResultTitle = itemView.findViewById(R.id.tv_result_title);
            mTvResultDesc = itemView.findViewById(R.id.tv_result_desc);
            mTvResultCate = itemView.findViewById(R.id.tv_result_cate);
        }

        public void display(SerachResult itemBean) {

            // Appending "" makes a null thumbnail parse as the string "null" rather than passing
            // null to Uri.parse; unlike the text fields, it is not trimmed.
            mSdVideoConve.setImageURI(Uri.parse(itemBean.getThumb() + ""));
            // The text fields are trimmed through StringUtil before display.
            mTvResultTitle.setText(StringUtil.trimString(itemBean.getTitle()));
            mTvResultDesc.setText(StringUtil.trimString(itemBean.getIntroduction()));
            mTvResultCate.setText(StringUtil.trimString(itemBean.getCateInfo()));
        }
    }

    /**
     * Receives the result object of a tapped row.
     */
    public interface OnResultListener {
        void itemResultSelect(SerachResult bean);
    }
}
