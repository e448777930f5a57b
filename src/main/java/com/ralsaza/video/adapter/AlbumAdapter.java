/*
 * Binds a list of album video entries into a RecyclerView, with one inflated row per entry showing
 * a thumbnail, a title and an introduction. Each row is inflated once per holder and rescaled by
 * the app-wide screen width factor. Binding then fills the holder's three views and attaches a
 * click listener that passes the row's view and index to the supplied callback. The data list is
 * held by reference, so the item count is always its current size.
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
import com.ralsaza.video.model.AlbumInfoBean;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MainListHolder> {
    private Context mContext;
    private List<AlbumInfoBean.VideoListBean> mDataList;
    /**
     * May be null; taps on rows are then ignored.
     */
    private RecycleItemClick mItemClick;

    public AlbumAdapter(Context mContext, List<AlbumInfoBean.VideoListBean> mDataList, RecycleItemClick mItemClick) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mItemClick = mItemClick;
    }
    @Override
    public MainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent gives the row no parent layout params. The relayout call
        // below resizes the inflated tree by the screen width scale before the holder is built.
        View itemView = View.inflate(mContext, R.layout.item_other_video_view, null);
        RelayoutViewTool.relayoutViewWithScale(itemView, MyApplication.mScreenWidthScale);
        return new MainListHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MainListHolder holder, final int position) {
        // The thumbnail string is parsed into a Uri and handed to the drawee view, which loads the
        // image itself.
        holder.mSdConve.setImageURI(Uri.parse(mDataList.get(position).getThumb()));
        // A new listener is set on every bind, so a recycled row reports the index it was last
        // bound to, not its first one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClick!=null){
                    mItemClick.onItemClick(v,position);
                }
            }
        });
        holder.mTvVideoTitle.setText(StringUtil.trimString(mDataList.get(position).getTitle()));
        // The introduction text goes into the view the holder keeps as the type label.
        holder.mTvVideoType.setText(StringUtil.trimString(mDataList.get(position).getIntroduction()));
    }
    class MainListHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSdConve;
        private TextView mTvVideoTitle;
        private TextView mTvVideoType;
        public MainListHolder(View itemView) {
            super(itemView);
            mSdConve = itemView.findViewById(R.id.sd_video_conve);
            mTvVideoTitle = itemView.findViewById(R.id.tv_video_title);
            mTvVideoType = itemView.findViewById(R.id.tv_video_type);
        }
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
