/*
 * Shows the child categories of one parent category as toggleable tags and keeps the parent's
 * select-all flag and icon in step with them. Each tag's checked state lives on its ChildCateBean,
 * so a toggle writes straight into the caller's data. The passed-in ImageView is updated whenever
 * the set becomes fully or partly selected.
 */
package com.ralsaza.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.ProjectBean;

import java.util.List;

public class SelectCateItemAdapter extends RecyclerView.Adapter<SelectCateItemAdapter.VideoTagItemHolder> {
    private BaseActivity mContext;
    private List<ProjectBean.ChildCateBean> mDataList;
    private ProjectBean mProjectBean;
    /**
     * Select-all icon of the parent, switched between the selected and unselected images as tags
     * change.
     */
    private ImageView mParentView;

    public SelectCateItemAdapter(BaseActivity context, ProjectBean mProjectBean, List<ProjectBean.ChildCateBean> dataList, ImageView parentView) {
        mContext = context;
        this.mProjectBean = mProjectBean;
        mParentView = parentView;
        mDataList = dataList;
    }

    @Override
    public VideoTagItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_cate_view, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new VideoTagItemHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoTagItemHolder holder, final int position) {
        holder.disPlay(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class VideoTagItemHolder extends RecyclerView.ViewHolder {
        TextView mTvVideoTag;

        public VideoTagItemHolder(View itemView) {
            super(itemView);
            mTvVideoTag = itemView.findViewById(R.id.tv_video_tag);
        }

        public void disPlay(final ProjectBean.ChildCateBean dataBean) {
            if (dataBean == null)
                return;
            mTvVideoTag.setText(StringUtil.trimString(dataBean.getCate_name()));

            // Styling follows the stored flag: checked tags get the base colour and selected
            // shape, and unchecked ones get grey text and the unselected shape.
            if (dataBean.isIscheck()) {
                dataBean.setIscheck(true);
                mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_base));
                mTvVideoTag.setBackgroundResource(R.drawable.shape_video_tag_select);
            } else {
                dataBean.setIscheck(false);
                mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                mTvVideoTag.setBackgroundResource(R.drawable.shape_video_tag_unselect);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking a tag rescans every child, and the parent becomes select-all only
                    // when none is left unchecked. For example, with three tags of which two are
                    // already checked, checking the third sets select-all to true.
                    if (!dataBean.isIscheck()) {
                        dataBean.setIscheck(true);
                        mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_base));
                        boolean isAll = true;
                        // The loop variable shadows the outer dataBean, so inside the loop it
                        // refers to each list entry in turn.
                        for (ProjectBean.ChildCateBean dataBean : mDataList) {
                            if (!dataBean.isIscheck()) {
                                isAll = false;
                                break;
                            }
                        }
                        if (!isAll) {
                            mProjectBean.setSelectAll(false);
                            mParentView.setBackgroundResource(R.drawable.user_unselect);
                        } else {
                            mProjectBean.setSelectAll(true);
                            mParentView.setBackgroundResource(R.drawable.user_select);
                        }
                        mTvVideoTag.setBackgroundResource(R.drawable.shape_video_tag_select);
                    } else {
                        // Unchecking any tag always clears select-all, since at least one child is
                        // now unchecked.
                        dataBean.setIscheck(false);
                        mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                        mProjectBean.setSelectAll(false);
                        mParentView.setBackgroundResource(R.drawable.user_unselect);
                        mTvVideoTag.setBackgroundResource(R.drawable.shape_video_tag_unselect);
                    }

                }
            });

        }
    }
}
