/*
 * Binds VideoListBean entries to thumbnail rows whose image comes from each entry's URL, and
 * reports taps to a caller-supplied RecycleItemClick together with the row position.
 * onCreateViewHolder inflates item_other_video_view and scales it by the screen width factor.
 * onBindViewHolder sets the image, installs the click forwarder and sets the title text.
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
import com.ralsaza.video.model.VideoListBean;

import java.util.List;

public class MainOtherLoadAdapter extends RecyclerView.Adapter<MainOtherLoadAdapter.MainListHolder> {
    private Context mContext;
    private List<VideoListBean> mDataList;
    /**
     * Optional tap callback; when it is null, clicks do nothing.
     */
    private RecycleItemClick mItemClick;

    public MainOtherLoadAdapter(Context mContext, List<VideoListBean> mDataList, RecycleItemClick clickListener) {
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
        // The image URI is parsed from getmUrl of the entry at this position.
        holder.mSdConve.setImageURI(Uri.parse(mDataList.get(position).getmUrl()));
        // The listener captures the position from this bind and passes it on together with the
        // tapped view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    mItemClick.onItemClick(v, position);
                }
            }
        });
        holder.mTvVideoTitle.setText("工作与安全——必备安全书籍推荐一");
        holder.mTvVideoTitle.setText("工作与安全");
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Makes the same view lookups as the holder in MainNewLoadAdapter, for the
     * item_other_video_view layout.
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
