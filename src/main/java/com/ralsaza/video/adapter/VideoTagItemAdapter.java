/*
 * Shows child category tags in a RecyclerView, one TextView per item, sized by the screen-width
 * scale. Each bind asks the Project2Activity for its current selected id and highlights the tag
 * whose id matches. Tapping an item hands its bean to the TagItemClick callback. The adapter keeps
 * the caller's list by reference, so item count and contents follow that list.
 */
package com.ralsaza.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.ui.project.Project2Activity;

import java.util.List;

public class VideoTagItemAdapter extends RecyclerView.Adapter<VideoTagItemAdapter.VideoTagItemHolder> {

    private BaseActivity mContext;
    private Project2Activity mSelectInstance;
    private List<ProjectBean.ChildCateBean> mDataList;
    private TagItemClick mItemClick;

    public VideoTagItemAdapter(BaseActivity mContext, Project2Activity mSelectInstance, List<ProjectBean.ChildCateBean> mDataList, TagItemClick mItemClick) {
        this.mContext = mContext;
        this.mSelectInstance = mSelectInstance;
        this.mDataList = mDataList;
        this.mItemClick = mItemClick;
    }


    @Override
    public VideoTagItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, then rescaled by the app-wide width factor so item sizes
        // follow the device width.
        View view=View.inflate(mContext,R.layout.item_tag_view,null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new VideoTagItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoTagItemHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed and makes taps do nothing; the callback gets the bean
                // itself, not its index.
                if(mItemClick!=null){
                    mItemClick.onItemClick(mDataList.get(position));
                }
            }
        });
        // disPlay returns early on a null element, so that row is left without new text or state.
        holder.disPlay(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class VideoTagItemHolder extends RecyclerView.ViewHolder{

        TextView mTvVideoTag;

        public VideoTagItemHolder(View itemView) {
            super(itemView);
            mTvVideoTag = (TextView) itemView.findViewById(R.id.tv_video_tag);
        }

        public void disPlay(ProjectBean.ChildCateBean bean){
            if(bean==null){
                return;
            }
            mTvVideoTag.setText(StringUtil.trimString(bean.getCate_name()));
            // Both branches set the selected flag and the text color, so a recycled view never
            // keeps the previous row's highlight; getId() must not be null because equals is
            // called on it.
            if(mSelectInstance!=null&&bean.getId().equals(mSelectInstance.getSelectId())){
                mTvVideoTag.setSelected(true);
                mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_base));
            }else{
                mTvVideoTag.setSelected(false);
                mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            }
        }
    }

}
