/*
 * Wraps another RecyclerView adapter and puts an optional header row on top; when the inner list
 * is empty and an empty view is set, a single empty row stands in for the inner rows. Positions
 * are shifted by the header count before reaching the inner adapter, and two reserved view types
 * at the bottom of the int range mark the header and empty rows. Any change the inner adapter
 * reports triggers a full refresh of the wrapper, and on a grid the header and empty rows span the
 * whole width.
 */
package com.ralsaza.video.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter with an optional header view on top and an empty view shown while the list
 * is empty. The wrapped adapter sees its own positions.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Placed at the very bottom of the int range so they are unlikely to clash with the inner
     * adapter's own view types.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter mInner;
    private View mHeader;
    private View mEmpty;

    public WrapperAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        // Every inner change is forwarded as a full refresh, because the header offset and the
        // empty row would make the inner range positions wrong here.
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // Replaces any span lookup already set on the grid; header and empty rows take the
            // full span count, each inner row one cell.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_EMPTY ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeader(View header) {
        mHeader = header;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        mHeader = null;
        notifyDataSetChanged();
    }

    public void setEmpty(View empty) {
        mEmpty = empty;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeader == null ? 0 : 1;
    }

    private boolean showEmpty() {
        return mEmpty != null && mInner.getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // E.g. a header and 3 inner items give 1 + 3 = 4; a header, an empty view and no items
        // give 1 + 1 = 2.
        return headerCount() + (showEmpty() ? 1 : mInner.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (showEmpty()) {
            return TYPE_EMPTY;
        }
        // With a header, wrapper position 1 is inner position 0.
        return mInner.getItemViewType(position - headerCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_EMPTY) {
            View view = viewType == TYPE_HEADER ? mHeader : mEmpty;
            // The same header or empty view object is reused for each new holder, so it is
            // detached from any earlier parent first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_EMPTY) {
            // Header and empty rows are ready-made views and need no binding.
            mInner.onBindViewHolder(holder, position - headerCount());
        }
    }
}
