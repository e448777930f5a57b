/*
 * Lists subjects as cards with a cover, name, description and video count, and reports taps to a
 * RecycleItemClick. onBindViewHolder installs a fresh click listener on every bind before the
 * holder fills the views, so a recycled card reports the position it was last bound to. A null
 * item still gets the listener, but its views keep whatever the previous binding left in them.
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
import com.ralsaza.video.model.SubjectListBean;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectListHolder> {
    //上下文引用
    private Context mContext;
    //视频数据
    private List<SubjectListBean> mDataList;
    //item点击事件
    private RecycleItemClick mItemClick;

    public SubjectAdapter(Context context, List<SubjectListBean> mDataList, RecycleItemClick itemClick) {
        this.mContext = context;
        this.mDataList = mDataList;
        // itemClick may be null, in which case taps are ignored.
        this.mItemClick = itemClick;
    }

    @Override
    public SubjectListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.item_subject_video_view, null);
        // The inflated card and MyApplication.mScreenWidthScale are passed to RelayoutViewTool
        // before the holder looks up its child views.
        RelayoutViewTool.relayoutViewWithScale(v, MyApplication.mScreenWidthScale);
        return new SubjectListHolder(v);
    }

    @Override
    public void onBindViewHolder(SubjectListHolder holder, final int position) {
        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null){
                    mItemClick.onItemClick(view, position);
                }
            }
        });
        holder.disPlay(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class SubjectListHolder extends RecyclerView.ViewHolder{
        //视频封面
        private SimpleDraweeView mSdConve;
        //视频标题
        private TextView mTvVideoTitle;
        //视频描述
        private TextView mTvVideoDesc;
        //视频数目
        private TextView mTvVideoSize;

        public SubjectListHolder(View itemView) {
            super(itemView);
            mSdConve = (SimpleDraweeView) itemView.findViewById(R.id.sd_video_conve);
            mTvVideoTitle = (TextView) itemView.findViewById(R.id.tv_suject_title);
            mTvVideoDesc = (TextView) itemView.findViewById(R.id.tv_suject_desc);
            mTvVideoSize = (TextView) itemView.findViewById(R.id.tv_suject_size);

        }

        public void disPlay(SubjectListBean dataBean) {
            if (dataBean == null){
                return;
            }
            // Concatenating with "" turns a null field into the text "null" instead of passing
            // null on, so a null thumb parses as the URI "null".
            mSdConve.setImageURI(Uri.parse("" + dataBean.getThumb()));
            mTvVideoTitle.setText("" + dataBean.getName());
            mTvVideoDesc.setText("" + dataBean.getDesc());
            // For example, getVideo_ids() returning 12 gives "共12个视频".
            mTvVideoSize.setText("共" + dataBean.getVideo_ids() + "个视频");
        }
    }


}
