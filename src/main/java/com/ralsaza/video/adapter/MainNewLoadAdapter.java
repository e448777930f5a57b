/*
 * Binds NewVideoBean entries to rows showing a thumbnail, a title and an introduction, and reports
 * taps back to the caller instead of starting a screen itself. onCreateViewHolder inflates and
 * scales the row. onBindViewHolder fills the holder's views straight from the list and installs a
 * click listener that forwards the tapped view and its position to the RecycleItemClick given to
 * the constructor.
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
import com.ralsaza.video.model.NewVideoBean;

import java.util.List;

public class MainNewLoadAdapter extends RecyclerView.Adapter<MainNewLoadAdapter.MainListHolder> {
    private Context mContext;
    private List<NewVideoBean> mDataList;
    /**
     * May be null, in which case taps are ignored.
     */
    private RecycleItemClick mItemClick;

    public MainNewLoadAdapter(Context mContext, List<NewVideoBean> mDataList, RecycleItemClick clickListener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mItemClick = clickListener;
    }

    @Override
    public MainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_other_video_view, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new MainListHolder(view);
    }

    @Override
    public void onBindViewHolder(MainListHolder holder, final int position) {
        holder.mSdConve.setImageURI(Uri.parse(mDataList.get(position).getThumb()));
        // The position is captured at bind time, so the callback receives the index this row had
        // when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    mItemClick.onItemClick(v, position);
                }
            }
        });
        holder.mTvVideoTitle.setText(StringUtil.trimString(mDataList.get(position).getTitle()));
        // The introduction text goes into the view held as mTvVideoType, which is tv_video_type in
        // the layout.
        holder.mTvVideoType.setText(StringUtil.trimString(mDataList.get(position).getIntroduction()));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds the thumbnail and two text views from item_other_video_view, the same layout that
     * MainOtherLoadAdapter uses.
     */
    class MainListHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSdConve;
        private TextView mTvVideoTitle;
        private TextView mTvVideoType;

        public MainListHolder(View v) {
            super(v);
            mSdConve = (SimpleDraweeView) v.findViewById(R.id.sd_video_conve);
            mTvVideoTitle = (TextView) v.findViewById(R.id.tv_video_title);
            mTvVideoType = (TextView) v.findViewById(R.id.tv_video_type);
        }
    }


}
