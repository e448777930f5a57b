/*
 * Shows child categories as tags whose text colour follows each bean's checked flag, and toggles
 * that flag when a tag is tapped. The state lives in each ChildCateBean, so a rebind redraws the
 * tag from its bean.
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

public class VideoCateItemAdapter extends RecyclerView.Adapter<VideoCateItemAdapter.VideoTagItemHolder> {
    //上下文引用
    private BaseActivity mContext;
    private Project2Activity mSelectInstance;
    //标签数据
    private List<ProjectBean.ChildCateBean> mDataList;
    //item点击事件
    private TagItemClick mItemClick;
    public VideoCateItemAdapter(BaseActivity context, Project2Activity selectInstance, List<ProjectBean.ChildCateBean> dataList, TagItemClick itemClick) {
        this.mContext = context;
        this.mSelectInstance = selectInstance;
        this.mDataList = dataList;
        this.mItemClick = itemClick;
    }

    @Override
    public VideoTagItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.item_cate_view, null);
        // Each tag view is inflated from item_cate_view and passed with
        // MyApplication.mScreenWidthScale to RelayoutViewTool.
        RelayoutViewTool.relayoutViewWithScale(v, MyApplication.mScreenWidthScale);
        return new VideoTagItemHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoTagItemHolder holder, int position) {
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

        public void disPlay(final ProjectBean.ChildCateBean dataBean) {
            if (dataBean == null){
                return;
            }
            mTvVideoTag.setText(StringUtil.trimString(dataBean.getCate_name()));
            //item是否被点击
            if (dataBean.isIscheck()){
                dataBean.setIscheck(true);
                mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_f68a28));
            }else{
                dataBean.setIscheck(false);
                mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            }

            // The listener is replaced on each bind and captures the bean bound now, so a recycled
            // view toggles only its current item. The tap changes the bean and this view in place
            // without notifying the adapter.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //改变item的点击状态
                    if (dataBean.isIscheck()){
                        dataBean.setIscheck(false);
                        mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                    }else{
                        dataBean.setIscheck(true);
                        mTvVideoTag.setTextColor(mContext.getResources().getColor(R.color.color_f68a28));
                    }

                }


            });

        }
    }
}
