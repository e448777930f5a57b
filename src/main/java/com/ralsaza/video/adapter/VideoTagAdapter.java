/*
 * Lists top-level categories, each with a title and a three-column grid of its child categories.
 * On every bind the holder builds a new VideoTagItemAdapter over that category's children. It
 * passes that adapter the activity, the Project2Activity and the TagItemClick given to this
 * adapter.
 */
package com.ralsaza.video.adapter;

import android.support.v7.widget.GridLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

public class VideoTagAdapter extends RecyclerView.Adapter<VideoTagAdapter.VideoTagHolder> {
    //上下文引用
    private BaseActivity mContext;
    private Project2Activity mSelectInstance;
    //标签数据
    private List<ProjectBean> mDataList;
    //item点击事件
    private TagItemClick mItemClick;
    public VideoTagAdapter(BaseActivity context,Project2Activity selectInstance, List<ProjectBean> dataList,TagItemClick itemClick) {
        this.mContext = context;
        this.mSelectInstance = selectInstance;
        this.mDataList = dataList;
        this.mItemClick = itemClick;
    }

    @Override
    public VideoTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_video_tag is the same layout VideoCateAdapter uses; the select-all icon in it is
        // left as the layout sets it.
        View v = View.inflate(mContext, R.layout.item_video_tag, null);
        RelayoutViewTool.relayoutViewWithScale(v, MyApplication.mScreenWidthScale);
        return new VideoTagHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoTagHolder holder, int position) {
        holder.disPlay(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class VideoTagHolder extends RecyclerView.ViewHolder{
        //标签标题
        private TextView mTvTagTitle;
        //标签列表
        private RecyclerView mRcvTagList;

        public VideoTagHolder(View itemView) {
            super(itemView);
            mTvTagTitle = (TextView) itemView.findViewById(R.id.tv_tag_title);
            mRcvTagList = (RecyclerView) itemView.findViewById(R.id.rcv_tag_list);
        }

        public void disPlay(ProjectBean dataBean) {
            if (dataBean == null){
                return;
            }
            //标题
            mTvTagTitle.setText(StringUtil.trimString(dataBean.getCate_name()));
            // A new layout manager and inner adapter are set on every bind, so a recycled holder
            // shows only the bound category's children.
            mRcvTagList.setLayoutManager(new GridLayoutManager(mContext, 3));

            //标签列表
            List<ProjectBean.ChildCateBean> childCateList = dataBean.getChildCate();
            // A null child list becomes a local empty list, which gives an empty grid; the bean
            // itself keeps null.
            if (childCateList == null){
                childCateList = new ArrayList<>();
            }


            VideoTagItemAdapter videoTagItemAdapter = new VideoTagItemAdapter(mContext, mSelectInstance, childCateList, mItemClick);
            mRcvTagList.setAdapter(videoTagItemAdapter);

        }
    }
}
