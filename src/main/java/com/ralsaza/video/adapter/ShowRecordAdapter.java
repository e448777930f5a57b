/*
 * Shows media paths as thumbnails in a RecyclerView and opens a full-screen preview on tap.
 * onBindViewHolder passes each path and its position to the holder. The holder decides video or
 * image from the path text, loads the thumbnail with Glide and sets a click listener. Tapping a
 * video previews just that path; tapping an image previews the whole list, starting at the tapped
 * position.
 */
package com.ralsaza.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsaza.video.R;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.ui.upload.pictureselector.adapter.GridImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowRecordAdapter extends RecyclerView.Adapter<ShowRecordAdapter.videoItemHolder> {
    //上下文引用
    private Context mContext;
    //视频数据
    private List<String> mDataList;
    private View.OnTouchListener mListener;
    protected GridImageAdapter.OnItemClickListener mItemClickListener;

    public ShowRecordAdapter(Context context, List<String> mDataList) {
        this.mContext = context;
        this.mDataList = mDataList;
    }

    @Override
    public videoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the layout root's layout_ attributes are not applied, and the
        // RecyclerView gives the item default layout params.
        View v = View.inflate(mContext, R.layout.item_record_img, null);
        return new videoItemHolder(v);
    }

    @Override
    public void onBindViewHolder(videoItemHolder holder, int position) {
        holder.disPlay(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class videoItemHolder extends RecyclerView.ViewHolder{
        //缩略图
        private ImageView mIvRecordImg;
        //显示是否是视频
        private ImageView mIvIsVideo;
        public videoItemHolder(View itemView) {
            super(itemView);
            mIvRecordImg = (ImageView) itemView.findViewById(R.id.record_img);
            mIvIsVideo = (ImageView) itemView.findViewById(R.id.iv_is_video);

        }
        public void disPlay(final String dataBean,int position) {
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Any path containing "mp4" counts as a video. Both branches set the marker's
            // visibility and the click listener because a recycled holder still carries the
            // previous item's.
            if (dataBean.contains("mp4")){
                mIvIsVideo.setVisibility(View.VISIBLE);
                // The thumbnail is loaded from the video path with Constant.VIDEO_IMG_LAST
                // appended.
                Glide.with(itemView.getContext()).load(dataBean + Constant.VIDEO_IMG_LAST).apply(options).into(mIvRecordImg);

                // Opening the preview casts mContext, so the adapter must be built with an
                // Activity; any other Context throws ClassCastException on tap.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 预览视频
                        PictureSelector.create((Activity) mContext).externalPictureVideo(dataBean);
                    }
                });
            }else {
                mIvIsVideo.setVisibility(View.GONE);
                Glide.with(itemView.getContext()).load(dataBean).apply(options).into(mIvRecordImg);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 预览图片
                        List<LocalMedia> selectList = new ArrayList<>();
                        // All paths go into the list in order, videos included, so position
                        // indexes the tapped item. For example, with [a.jpg, b.mp4, c.jpg],
                        // tapping c.jpg opens a three-item preview at index 2.
                        for (int i = 0; i < mDataList.size(); i++) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(mDataList.get(i));
                            selectList.add(media);
                        }
                        PictureSelector.create((Activity) mContext).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                    }
                });
            }

        }
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
    public void setOnItemClickListener(GridImageAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
