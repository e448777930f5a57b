/*
 * Unlike the library, whose header and footer slide in with the content and spring back with
 * animations, this layout uses two plain TextView bars over the content, moves the content at
 * exactly half the finger's distance and sets it back without any animation.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), not the real library.
 * A container around one content view (its first child from the layout). Pulling down while the
 * content is at its top starts a refresh; pulling up while it is at its end, or scrolling a
 * RecyclerView content to its end, starts a load-more. A text bar at the top or bottom shows the
 * state until finishRefresh / finishLoadmore. Only one action runs at a time.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private int mState = STATE_IDLE;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDragging;
    private RecyclerView mWatchedList;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mHeader = createIndicator(context, Gravity.TOP);
        mFooter = createIndicator(context, Gravity.BOTTOM);
        addView(mHeader);
        addView(mFooter);
    }

    private TextView createIndicator(Context context, int gravity) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(Color.parseColor("#666666"));
        indicator.setBackgroundColor(Color.parseColor("#F2F2F2"));
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indicator.setVisibility(GONE);
        indicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerDistance, gravity));
        return indicator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's children were added after the two bars; keep the bars drawn on top.
        mHeader.bringToFront();
        mFooter.bringToFront();
        View content = getContent();
        if (content instanceof RecyclerView && content != mWatchedList) {
            mWatchedList = (RecyclerView) content;
            mWatchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /**
     * Starts a refresh as if the user had pulled: shows the header and calls the refresh
     * listener. Returns false when refresh is off, no listener is set or an action is running.
     */
    public boolean autoRefresh() {
        // The bar appears and the refresh listener runs at once, inside this call. The library
        // first animates the header open, so there the listener runs after autoRefresh has
        // returned.
        return startRefresh();
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_IDLE;
            // The header is hidden at once here. The library animates it closed instead.
            mHeader.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == STATE_LOADING) {
            mState = STATE_IDLE;
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    private boolean startRefresh() {
        if (!mEnableRefresh || mRefreshListener == null || mState != STATE_IDLE) {
            return false;
        }
        mState = STATE_REFRESHING;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(VISIBLE);
        mRefreshListener.onRefresh(this);
        return true;
    }

    private boolean startLoadmore() {
        if (!mEnableLoadmore || mLoadmoreListener == null || mState != STATE_IDLE) {
            return false;
        }
        mState = STATE_LOADING;
        mFooter.setText("正在加载...");
        mFooter.setVisibility(VISIBLE);
        mLoadmoreListener.onLoadmore(this);
        return true;
    }

    /** Decides from the distance moved since the press whether a pull has begun. */
    private void detectDrag(float y) {
        View content = getContent();
        float dy = y - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
            mDragging = 1;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !content.canScrollVertically(1)) {
            mDragging = -1;
        }
    }

    private boolean canPull() {
        return mState == STATE_IDLE && getContent() != null && (mEnableRefresh || mEnableLoadmore);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragging == 0) {
            detectDrag(ev.getY());
        }
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull() && mDragging == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    detectDrag(ev.getY());
                }
                if (mDragging != 0) {
                    // The content follows the finger at half speed, only in the pull's direction.
                    float pull = (ev.getY() - mDownY) / 2f;
                    pull = mDragging > 0 ? Math.max(0f, pull) : Math.min(0f, pull);
                    content.setTranslationY(pull);
                    boolean reached = Math.abs(pull) >= mTriggerDistance;
                    TextView bar = mDragging > 0 ? mHeader : mFooter;
                    if (mDragging > 0) {
                        bar.setText(reached ? "释放立即刷新" : "下拉刷新");
                    } else {
                        bar.setText(reached ? "释放立即加载" : "上拉加载更多");
                    }
                    bar.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dragging = mDragging;
                mDragging = 0;
                if (dragging == 0) {
                    return true;
                }
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(content.getTranslationY()) >= mTriggerDistance;
                // The content jumps straight back to its place, and startRefresh or startLoadmore
                // then shows the bar over it. In the library the content stays pushed aside by the
                // open header or footer while the action runs.
                content.setTranslationY(0f);
                mHeader.setVisibility(GONE);
                mFooter.setVisibility(GONE);
                if (release) {
                    if (dragging > 0) {
                        startRefresh();
                    } else {
                        startLoadmore();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
