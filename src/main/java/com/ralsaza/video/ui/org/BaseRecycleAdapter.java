/*
 * Generic single-layout RecyclerView adapter. onCreateViewHolder inflates the one layout id for
 * every row. onBindViewHolder first wires the row tap and then passes the item at that position to
 * the subclass's convert. getItemCount reads the owner's list directly, so after changing it the
 * owner must call a notify method itself.
 */
package com.ralsaza.video.ui.org;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One-layout list adapter over a list it shares with its owner: subclasses fill each row in
 * convert. A row tap goes to the OnItemClickListener unless convert sets its own click.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleHolder> {

    protected Context mContext;
    private final int mLayoutId;
    /**
     * The same list object the constructor received, not a copy. A null list counts as zero rows,
     * so onBindViewHolder is never asked for an item.
     */
    private final List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public BaseRecycleAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(BaseRecycleHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public BaseRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecycleHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseRecycleHolder holder, int position) {
        // Set before convert runs, so a click that convert puts on itemView replaces this one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind time, so a row that moved since
                // binding reports its current index. NO_POSITION, as during a pending removal, is
                // dropped.
                int current = holder.getAdapterPosition();
                if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onClick(v, current);
                }
            }
        });
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
