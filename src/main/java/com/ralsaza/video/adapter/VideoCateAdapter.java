/*
 * Lists top-level categories, each with a two-column grid of child categories and a select-all
 * icon. disPlay derives the category's select-all flag from its children's checked states and
 * picks the matching icon. It then hands the bean, the children and the icon to a new
 * SelectCateItemAdapter. Tapping the icon checks or unchecks every child, flips the flag, swaps
 * the icon and refreshes the inner grid. Selection state lives in the beans, so it survives
 * scrolling and rebinding.
 */
package com.ralsaza.video.adapter;

import android.support.v7.widget.GridLayoutManager;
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
import com.ralsaza.video.ui.project.Project2Activity;

import java.util.ArrayList;
import java.util.List;

public class VideoCateAdapter extends RecyclerView.Adapter<VideoCateAdapter.VideoTagHolder> {
    //上下文引用
    private BaseActivity mContext;
    private Project2Activity mSelectInstance;
    //标签数据
    private List<ProjectBean> mDataList;

    public VideoCateAdapter(BaseActivity context, Project2Activity selectInstance, List<ProjectBean> dataList) {
        this.mContext = context;
        this.mSelectInstance = selectInstance;
        this.mDataList = dataList;
    }

    @Override
    public VideoTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        //全选按钮
        private ImageView mIvSelectAll;
        /**
         * This is a field rather than a local so the select-all listener reads the list from the
         * latest disPlay. It may be an empty list that the bean does not hold.
         */
        List<ProjectBean.ChildCateBean> childCateList;
        //视频标签适配器
        private SelectCateItemAdapter videoTagItemAdapter;
        public VideoTagHolder(View itemView) {
            super(itemView);
            mTvTagTitle = (TextView) itemView.findViewById(R.id.tv_tag_title);
            mRcvTagList = (RecyclerView) itemView.findViewById(R.id.rcv_tag_list);
            mIvSelectAll = (ImageView) itemView.findViewById(R.id.iv_all_select);
            // item_video_tag is shared with VideoTagAdapter, which leaves this icon untouched;
            // this adapter makes it visible.
            mIvSelectAll.setVisibility(View.VISIBLE);
        }

        public void disPlay(final ProjectBean dataBean) {
            if (dataBean == null){
                return;
            }
            //标题
            mTvTagTitle.setText(StringUtil.trimString(dataBean.getCate_name()));
            mRcvTagList.setLayoutManager(new GridLayoutManager(mContext, 2));

            //标签列表
           childCateList = dataBean.getChildCate();
           // A null child list is replaced by an empty list that is not stored back in the bean.
           if (childCateList == null){
               childCateList = new ArrayList<>();
           }

            // The flag ends true only when there is at least one child and all are checked. For
            // example, children checked [true, false, true] give false and the unselected icon.
            // With no children the loop is skipped and allSelect stays true, which is why the icon
            // test also checks the size.
            boolean allSelect = true;
            if (childCateList.size() == 0){
                dataBean.setSelectAll(false);
            }else{
                for (ProjectBean.ChildCateBean cateBean : childCateList){
                    if (!cateBean.isIscheck()){
                        allSelect = false;
                    }
                }
                dataBean.setSelectAll(allSelect);

            }
            if (allSelect && childCateList.size() > 0){
                mIvSelectAll.setBackground(mContext.getResources().getDrawable(R.drawable.user_select));
            }else{
                mIvSelectAll.setBackground(mContext.getResources().getDrawable(R.drawable.user_unselect));
            }

            videoTagItemAdapter = new SelectCateItemAdapter(mContext, dataBean, childCateList, mIvSelectAll);
            mRcvTagList.setAdapter(videoTagItemAdapter);

            mIvSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap reads the flag the bean holds now and inverts the current state.
                    // When all are selected, every child is unchecked; otherwise every child is
                    // checked, including those already checked.
                    boolean isAll = dataBean.isSelectAll();
                    for (ProjectBean.ChildCateBean cateBean : childCateList){
                        if (isAll){
                            cateBean.setIscheck(false);
                        }else{
                            cateBean.setIscheck(true);
                        }
                    }
                    //切换选择状态
                    dataBean.setSelectAll(!isAll);
                    mIvSelectAll.setBackground(isAll ?
                            mContext.getResources().getDrawable(R.drawable.user_unselect) : mContext.getResources().getDrawable(R.drawable.user_select));
                    videoTagItemAdapter.notifyDataSetChanged();
                }
            });

        }
    }
}
