package com.ralsaza.video.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * List that loads its next page by itself. The screen reports with hasMoreData whether the page it
 * just received was full; while it was, a VRefreshFooterView row ("loading") follows the items, and
 * when the user scrolls that row into sight RefLoadListener.onLoadMore asks for the next page, once
 * until the answer arrives. When a page asked for this way was the last, the row says there is no more.
 * setRefLoadListener also ties a VRefreshLayout's pull-to-refresh to onRefresh; loadFinish ends
 * both the refresh and the page load.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 100;

    private VRefreshLayout mRefreshLayout;
    private RefLoadListener mRefLoadListener;
    private FooterAdapter mFooterAdapter;
    private VRefreshFooterView mFooterView;
    /** The last page was full, so another may follow. */
    private boolean mHasMore;
    /** A next page has been asked for and its answer has not come. */
    private boolean mLoading;
    /** A next page was asked for since the last refresh, so running out is worth saying. */
    private boolean mLoadedMore;

    private final Runnable mLoadMore = new Runnable() {
        @Override
        public void run() {
            if (mRefLoadListener != null) {
                mRefLoadListener.onLoadMore();
            }
        }
    };

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // (0, 0) comes after a layout pass, such as the screen's own reload of page 1:
                // only a scroll brings the footer into sight.
                if (dx != 0 || dy != 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /** Pull-to-refresh on the layout calls listener.onRefresh; reaching the end calls onLoadMore. */
    public void setRefLoadListener(VRefreshLayout refreshLayout, RefLoadListener listener) {
        mRefreshLayout = refreshLayout;
        mRefLoadListener = listener;
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                boolean footerWasShown = footerShown();
                mLoadedMore = false;
                updateFooter(footerWasShown);
                if (mRefLoadListener != null) {
                    mRefLoadListener.onRefresh();
                }
            }

            @Override
            public void onLoading() {
                startLoadMore();
            }
        });
    }

    /** Whether another page may follow the one just received; this also ends a pending page load. */
    public void hasMoreData(boolean hasMore) {
        boolean footerWasShown = footerShown();
        mLoading = false;
        mHasMore = hasMore;
        updateFooter(footerWasShown);
    }

    /** Ends a running refresh and a pending page load. */
    public void loadFinish() {
        boolean footerWasShown = footerShown();
        mLoading = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
        updateFooter(footerWasShown);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mFooterAdapter != null) {
            mFooterAdapter.release();
        }
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mFooterAdapter);
    }

    private boolean footerShown() {
        return mHasMore || mLoadedMore;
    }

    private void updateFooter(boolean footerWasShown) {
        if (mFooterView != null) {
            showFooterState(mFooterView);
        }
        if (mFooterAdapter != null && footerWasShown != footerShown()) {
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    private void showFooterState(VRefreshFooterView footer) {
        if (mHasMore) {
            footer.setLoadingLayout();
        } else {
            footer.setNoMore();
        }
    }

    private void checkLoadMore() {
        if (mHasMore && !mLoading && isFooterInSight()) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        if (!mHasMore || mLoading || mRefLoadListener == null
                || (mRefreshLayout != null && mRefreshLayout.isRefreshing())) {
            return;
        }
        mLoading = true;
        mLoadedMore = true;
        // Not from inside a scroll or layout pass: the answer may change the list at once.
        post(mLoadMore);
    }

    private boolean isFooterInSight() {
        if (mFooterAdapter == null || !footerShown()) {
            return false;
        }
        int footerPosition = mFooterAdapter.getItemCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) == footerPosition) {
                return child.getTop() < getHeight() - getPaddingBottom();
            }
        }
        return false;
    }

    /** The screen's adapter with the footer row after its items; its positions stay as they are. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        };

        FooterAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        private boolean isFooter(int position) {
            return footerShown() && position == mInner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + (footerShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : mInner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? NO_ID : mInner.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                VRefreshFooterView footer = new VRefreshFooterView(parent.getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                footer.setPadding(0, padding, 0, padding);
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setFullSpan(true);
                    footer.setLayoutParams(params);
                } else {
                    footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(footer) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                mFooterView = (VRefreshFooterView) holder.itemView;
                showFooterState(mFooterView);
                return;
            }
            mInner.onBindViewHolder(holder, position);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                mInner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                final GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFooter(position) ? grid.getSpanCount() : innerLookup.getSpanSize(position);
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
