/*
 * Shows a list of newest-video entries, each as a thumbnail with a title and an introduction, and
 * opens the player for a tapped entry. The RecyclerView calls onCreateViewHolder to inflate and
 * rescale a row, then onBindViewHolder, which passes the entry at that position to the holder's
 * disPlay method. The adapter keeps a reference to the caller's list rather than its own copy, so
 * getItemCount and binding read whatever that list holds when they run.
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
import com.ralsaza.video.model.MainDataBean;
import com.ralsaza.video.ui.player.PlayerActivity;

import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.MainListHolder> {
    private Context mContext;
    private List<MainDataBean.NewestBean> mDataList;

    public MainListAdapter(Context context, List<MainDataBean.NewestBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public MainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated without a parent and then scaled by the app-wide screen width
        // factor, so the holder looks up views whose sizes already fit the device.
        View view = View.inflate(mContext, R.layout.item_video_view, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new MainListHolder(view);
    }

    @Override
    public void onBindViewHolder(MainListHolder holder, int position) {
        holder.disPlay(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the three child views once per inflated row, so rebinding a recycled row only
     * replaces their content.
     */
    class MainListHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSdConve;
        private TextView mTvVideoTitle;
        private TextView mTvVideoIntroduction;

        public MainListHolder(View v) {
            super(v);
            mSdConve = (SimpleDraweeView) v.findViewById(R.id.sd_video_conve);
            mTvVideoTitle = (TextView) v.findViewById(R.id.tv_item_video_title);
            mTvVideoIntroduction = (TextView) v.findViewById(R.id.tv_item_video_introduction);
        }

        /**
         * Runs on every bind, including recycled rows, so it resets the image, both texts and the
         * click listener each time.
         */
        public void disPlay(final MainDataBean.NewestBean dataBean, int position) {
            // Uri.parse throws on null, so a null thumb clears the image instead.
            if (dataBean.getThumb() != null) {
                mSdConve.setImageURI(Uri.parse(dataBean.getThumb()));
            } else {
                mSdConve.setImageURI((Uri) null);
            }
            // A null title or introduction is shown as empty text.
            mTvVideoTitle.setText(dataBean.getTitle() != null ? dataBean.getTitle() : "");
            mTvVideoIntroduction.setText(dataBean.getIntroduction() != null ? dataBean.getIntroduction() : "");
            // The listener captures this bind's entry; a tap starts PlayerActivity with the entry
            // id in VIDEO_BY_ID mode, and the next bind replaces the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(PlayerActivity.createIntent(mContext, dataBean.getId(), PlayerActivity.VIDEO_BY_ID));
                }
            });
        }

    }


}
