/*
 * Shows a list of project videos in a RecyclerView, with a thumbnail, title and introduction on
 * each row, and starts the player for a row's video id when that row is tapped. The caller
 * supplies the list and context, and the adapter keeps them by reference. The row count therefore
 * follows whatever the caller's list holds when it is asked.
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
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.ui.project.ProjectVideoBean;

import java.util.List;

public class ProjectLoadAdapter extends RecyclerView.Adapter<ProjectLoadAdapter.MainListHolder> {
    private Context mContext;

    private List<ProjectVideoBean> mDataList;
    private RecycleItemClick mItemClick;

    public ProjectLoadAdapter(Context context, List<ProjectVideoBean> dataList, RecycleItemClick itemClick) {
        mContext = context;
        mDataList = dataList;
        mItemClick = itemClick;
    }

    @Override
    public MainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent and then scaled by the app's screen-width factor, so
        // each row layout is sized relative to the device width.
        View view = View.inflate(mContext, R.layout.item_other_video_view, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new MainListHolder(view);
    }

    @Override
    public void onBindViewHolder(MainListHolder holder, final int position) {
        // The thumbnail string is trimmed before it is parsed, so the image view gets a Uri built
        // from the cleaned text.
        holder.mSdConve.setImageURI(Uri.parse(StringUtil.trimString(mDataList.get(position).getThumb())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures the position at bind time and passes the player the
                // trimmed video id of that entry together with the VIDEO_BY_ID constant.
                mContext.startActivity(PlayerActivity.createIntent(mContext,
                        StringUtil.trimString(mDataList.get(position).getId()),
                        PlayerActivity.VIDEO_BY_ID));
            }
        });

        holder.mTvVideoTitle.setText(StringUtil.trimString(mDataList.get(position).getTitle()));
        // The second text view is filled from the introduction field, even though the view is
        // named for a type.
        holder.mTvVideoType.setText(StringUtil.trimString(mDataList.get(position).getIntroduction()));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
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
}
