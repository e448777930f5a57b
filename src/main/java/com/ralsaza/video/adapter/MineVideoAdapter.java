/*
 * Lists the user's own videos with a thumbnail, a title and a study-progress line, and opens the
 * matching player when a row or its button is tapped. onBindViewHolder passes each VideoItem to
 * the holder's disPlay. disPlay computes a whole-number percentage from watched and total
 * duration, chooses the status texts, and hides them when the total is zero. Both click handlers
 * go through jumpToVideo, which picks WeekPlayActivity for video type "2" and PlayerActivity
 * otherwise.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.VideoItem;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.ui.weeksafety.WeekPlayActivity;

import java.util.List;

/**
 * 我的课程适配器
 */

public class MineVideoAdapter extends RecyclerView.Adapter<MineVideoAdapter.videoItemHolder> {
    private Context mContext;
    private List<VideoItem> mDataList;
    private View.OnTouchListener mListener;


    public MineVideoAdapter(Context context, List<VideoItem> dataList, View.OnTouchListener listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    @Override
    public videoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_mine_video_view, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new videoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(videoItemHolder holder, int position) {
        holder.disPlay(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class videoItemHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSdConve;
        private TextView mTvVideoDesc;
        private TextView mTvVideoStatus;
        private Button mBtVideoStatus;
        private View hideView;

        public videoItemHolder(View v) {
            super(v);
            mSdConve = (SimpleDraweeView) v.findViewById(R.id.sd_video_conve);
            mTvVideoDesc = (TextView) v.findViewById(R.id.tv_study_desc);
            mTvVideoStatus = (TextView) v.findViewById(R.id.tv_study_status);
            mBtVideoStatus = (Button) v.findViewById(R.id.bt_study_status);
            hideView = v.findViewById(R.id.hide_view);
        }

        public void disPlay(final VideoItem dataBean) {
            // Prefixing with an empty string means a null thumb is parsed as the text "null"
            // instead of Uri.parse receiving null.
            mSdConve.setImageURI(Uri.parse("" + dataBean.getThumb()));
            mTvVideoDesc.setText(StringUtil.trimString(dataBean.getTitle()));
            int scroe = 0;
            // The total duration must be numeric text. A total of 0 hides both status views and
            // skips the division.
            if (Integer.parseInt(dataBean.getTotal_duration()) != 0) {
                // An empty watched duration is written back into the item as "0", so the bean
                // itself changes and the percentage below comes out as 0.
                if(TextUtils.isEmpty(dataBean.getDuration()))dataBean.setDuration("0");
                // Integer division truncates: 45 watched of 60 total gives 4500 / 60 = 75, and 59
                // of 60 gives 98. Only a result of exactly 100 selects the finished texts.
                scroe = (Integer.parseInt(dataBean.getDuration()) * 100 / Integer.parseInt(dataBean.getTotal_duration()));
                // Both views are made visible again because a recycled row may have been hidden by
                // the zero-total branch.
                mBtVideoStatus.setVisibility(View.VISIBLE);
                mTvVideoStatus.setVisibility(View.VISIBLE);
                if (scroe == 100) {
                    mTvVideoStatus.setText("已完成学习");
                    mBtVideoStatus.setText("复习一下");
                } else {
                    // Any other percentage, including 0, is shown inside the status text, for
                    // example 75 for the 45-of-60 case.
                    mTvVideoStatus.setText("已完成" + scroe + "%");
                    mBtVideoStatus.setText("继续学习");
                }
            } else {
                mBtVideoStatus.setVisibility(View.GONE);
                mTvVideoStatus.setVisibility(View.GONE);
            }
            // Row taps and button taps do the same thing: an empty or null video id is ignored,
            // and otherwise jumpToVideo opens the entry according to its type.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = dataBean.getVideo_id();
                    if (!TextUtils.isEmpty(id)) {
                        jumpToVideo(id, dataBean.getVideo_type());
                    }
                }
            });
            mBtVideoStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = dataBean.getVideo_id();
                    if (!TextUtils.isEmpty(id)) {
                        jumpToVideo(id, dataBean.getVideo_type());
                    }
                }
            });
        }

    }

    /**
     * Video type "2" opens WeekPlayActivity with the id and a false flag. Every other value, null
     * included, opens PlayerActivity in VIDEO_BY_ID mode. Calling equals on the literal keeps a
     * null type from throwing.
     */
    public void jumpToVideo(String id, String videoType) {
        //跳转播放周学习视频
        if ("2".equals(videoType)) {
            mContext.startActivity(WeekPlayActivity.createIntent(mContext, id, false));
        } else {
            mContext.startActivity(PlayerActivity.createIntent(mContext, id, PlayerActivity.VIDEO_BY_ID));
        }
    }

}
