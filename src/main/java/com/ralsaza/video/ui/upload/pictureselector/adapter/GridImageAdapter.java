/*
 * Adapter over the list that setList hands it; it keeps that reference and never copies it.
 * Positions 0 to list.size() - 1 are media cells. Position list.size() is the add cell, which
 * exists only while the list holds fewer than selectMax items. A tap on the add cell calls the add
 * listener. A tap on the delete mark edits the list and sends fine-grained notifications. A tap
 * anywhere else on a media cell goes to the item listener. Both kinds of cell share one layout,
 * and onBindViewHolder shows or hides its parts.
 */
package com.ralsaza.video.ui.upload.pictureselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsaza.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The picked media as a grid: a thumbnail per item (videos with their length), a delete mark on
 * each, and an add cell at the end while fewer than selectMax are picked. Deleting removes the
 * item from the list given to setList, which the owner shares.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * Returned by getItemViewType; both kinds inflate item_grid_image and differ only in how the
     * holder is bound.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context mContext;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * Starts empty so the counts work before setList is called; after that it is the owner's list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default cap; once the list reaches it, getItemCount drops the add cell.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 items give 4 cells (3 plus the add cell) and 9 items give 9 cells
        // with no add cell. A list longer than selectMax also gets no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only while the add cell is counted, so this test alone picks
        // it out.
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // A recycled holder may still show an old thumbnail and media marks, so those are
            // cleared or hidden here.
            holder.mIvMedia.setImageDrawable(null);
            holder.mTvAdd.setVisibility(View.VISIBLE);
            holder.mTvDelete.setVisibility(View.GONE);
            holder.mTvDuration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.mTvAdd.setVisibility(View.GONE);
        holder.mTvDelete.setVisibility(View.VISIBLE);
        boolean isVideo = PictureMimeType.isPictureType(media.getPictureType()) == PictureMimeType.TYPE_VIDEO;
        // The length is shown only for videos whose duration is positive; the text is set either
        // way.
        holder.mTvDuration.setVisibility(isVideo && media.getDuration() > 0 ? View.VISIBLE : View.GONE);
        holder.mTvDuration.setText(formatDuration(media.getDuration()));
        // Prefers the compressed file when one exists and falls back to the original path.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        Glide.with(holder.itemView.getContext()).load(path)
                .apply(new RequestOptions().centerCrop().placeholder(R.color.color_f6))
                .into(holder.mIvMedia);
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, because earlier deletions shift rows without rebinding their
                // listeners.
                int index = holder.getAdapterPosition();
                // Skips a stale position, and one that points at the add cell or past the list's
                // end.
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // With selectMax 9, deleting from 9 items leaves 8, so position 8 becomes the
                    // add cell.
                    if (list.size() == selectMax - 1) {
                        // The grid was full, so its add cell comes back at the end.
                        notifyItemInserted(list.size());
                    }
                    // Rebinds the rows that moved up, plus the add cell. For example, with 5
                    // items, deleting index 1 leaves 4, so 4 + 1 - 1 = 4 rows, positions 1 to 4,
                    // are refreshed.
                    notifyItemRangeChanged(index, list.size() + 1 - index);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Milliseconds as m:ss, e.g. 65000 as "1:05".
     */
    private static String formatDuration(long millis) {
        // Integer division drops the remainder, so 65999 ms is still 65 s ("1:05"). Minutes are
        // not capped, so 3725000 ms gives "62:05".
        long seconds = millis / 1000;
        // Locale.US keeps the digits ASCII whatever the device language is.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvMedia;
        TextView mTvAdd;
        TextView mTvDelete;
        TextView mTvDuration;

        /**
         * Looks up the four parts once per holder, so binding does not search the view tree again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mIvMedia = itemView.findViewById(R.id.iv_grid_media);
            mTvAdd = itemView.findViewById(R.id.tv_grid_add);
            mTvDelete = itemView.findViewById(R.id.tv_grid_delete);
            mTvDuration = itemView.findViewById(R.id.tv_grid_duration);
        }
    }
}
