/*
 * Lists a subject's videos as cards with a cover, title and category, and reports taps to an
 * optional RecycleItemClick. Every view is bound directly in onBindViewHolder; the holder only
 * caches the view lookups.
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
import com.ralsaza.video.model.SubjectDetailBean;

import java.util.List;

public class SubjectDetailAdapter extends RecyclerView.Adapter<SubjectDetailAdapter.MainListHolder> {
    //上下文引用
    private Context mContext;
    //视频数据
    private List<SubjectDetailBean.VideoInfoBean> mDataList;
    //item点击事件
    private RecycleItemClick mItemClick;
    public SubjectDetailAdapter(Context context, List<SubjectDetailBean.VideoInfoBean> mDataList, RecycleItemClick itemClick) {
        this.mContext = context;
        this.mDataList = mDataList;
        this.mItemClick = itemClick;
    }

    @Override
    public MainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.item_other_video_view, null);
        // The inflated card and MyApplication.mScreenWidthScale are passed to RelayoutViewTool
        // before the holder looks up its views.
        RelayoutViewTool.relayoutViewWithScale(v, MyApplication.mScreenWidthScale);
        return new MainListHolder(v);
    }

    @Override
    public void onBindViewHolder(MainListHolder holder, final int position) {
        // The thumb goes to Uri.parse with no guard, and Uri.parse throws NullPointerException on
        // null, so every element and its thumb must be non-null.
        holder.mSdConve.setImageURI(Uri.parse(mDataList.get(position).getThumb()));
        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null){
                    mItemClick.onItemClick(view, position);
                }
            }
        });
        //显示名称
        holder.mTvVideoTitle.setText(StringUtil.trimString(mDataList.get(position).getTitle()));
        //显示分类
        holder.mTvVideoType.setText(StringUtil.trimString(mDataList.get(position).getCateName()));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class MainListHolder extends RecyclerView.ViewHolder{
        // 视频封面
        private SimpleDraweeView mSdConve;
        //视频标题
        private TextView mTvVideoTitle;
        //视频类型
        private TextView mTvVideoType;

        public MainListHolder(View itemView) {
            super(itemView);
            mSdConve = (SimpleDraweeView) itemView.findViewById(R.id.sd_video_conve);
            mTvVideoTitle = (TextView) itemView.findViewById(R.id.tv_video_title);
            mTvVideoType = (TextView) itemView.findViewById(R.id.tv_video_type);

        }
    }


}
