/*
 * Lists medals as rows with a picture, a title and a description line, built from MedalItemBean
 * entries. onCreateViewHolder inflates item_medal_view and scales it by the screen width factor.
 * onBindViewHolder passes the entry at each position to MedalHolder.display, which sets all three
 * views. Rows have no click handling.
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
import com.ralsaza.video.model.MedalBean;

import java.util.List;

/**
 * 勋章适配器
 */

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.MedalHolder> {
    private Context mContext;
    /**
     * Kept by reference; the adapter reads it on each count and each bind.
     */
    private List<MedalBean.DatalistBean.MedalItemBean> mDatas;

    public MedalAdapter(Context mContext, List<MedalBean.DatalistBean.MedalItemBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MedalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_medal_view, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new MedalHolder(view);
    }

    @Override
    public void onBindViewHolder(MedalHolder holder, int position) {
        holder.display(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the picture and the two text views once per inflated row.
     */
    class MedalHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mSdItemPic;
        private TextView mTvMealTitle;
        private TextView mTvMealTime;

        public MedalHolder(View v) {
            super(v);
            mSdItemPic = (SimpleDraweeView) v.findViewById(R.id.sd_medal_item_pic);
            mTvMealTitle = (TextView) v.findViewById(R.id.tv_medal_title);
            mTvMealTime = (TextView) v.findViewById(R.id.tv_medal_time);
        }

        public void display(MedalBean.DatalistBean.MedalItemBean itemBean) {
            // The picture URI is parsed from the thumb value after it passes through
            // StringUtil.trimString.
            mSdItemPic.setImageURI(Uri.parse(StringUtil.trimString(itemBean.getThumb())));
            mTvMealTitle.setText(StringUtil.trimString(itemBean.getTitle()));
            // The description goes into the view that the layout names tv_medal_time.
            mTvMealTime.setText(StringUtil.trimString(itemBean.getDescription()));
        }

    }


}
