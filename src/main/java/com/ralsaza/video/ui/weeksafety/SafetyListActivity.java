package com.ralsaza.video.ui.weeksafety;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of week-safety entries. Load-more appends pages; toggling the sort order restarts
 * from page 1 and replaces the list.
 */
public class SafetyListActivity extends BaseActivity implements View.OnClickListener, WeekView {

    private TextView mTvSloganInfo;
    private TextView mTvUpdateNumber;
    private TextView mTvOrderList;
    private RecyclerView recyclerView;
    private WrapperAdapter wrapperAdapter;
    private WeekListApater mAdapter;
    private ImageView mIvJumpToWeb;
    private WeekPre mPresenter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getViewId() {
        return R.layout.activity_safety_list;
    }

    /**
     * Backing list for WeekListApater. Row positions here also drive the issue numbers shown in
     * each title.
     */
    private List<WeekListBean> mCurrentData = new ArrayList<>();
    private int PAGE_SIZE = 10;
    /**
     * Next page to request. Starts at 1 and advances only after a non-empty page arrives.
     */
    private int PAGE = 1;
    private int mSort = 1;  //1为正序，5为倒序
    /**
     * True when the next response must replace mCurrentData instead of being appended to it.
     */
    private boolean isRefresh;
    private int mTotalCount;
    private ImageView mIvWeekBack;

    @Override
    protected void initData() {
        mPresenter = new WeekPre(this);
        mIvJumpToWeb = (ImageView) findViewById(R.id.iv_jump_to_web);
        mIvJumpToWeb.setOnClickListener(this);
        mTvSloganInfo = (TextView) findViewById(R.id.tv_slogan_info);
        mTvUpdateNumber = (TextView) findViewById(R.id.tv_update_number);
        mTvOrderList = (TextView) findViewById(R.id.tv_order_list);
        mTvOrderList.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mIvWeekBack = (ImageView) findViewById(R.id.iv_week_back);
        mIvWeekBack.setOnClickListener(this);
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new WeekListApater();
        wrapperAdapter = new WrapperAdapter(mAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        // Pull-to-refresh is off, so only load-more and the sort toggle send requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                isRefresh = false;
                mPresenter.getWeekSafeList(PAGE, PAGE_SIZE, mSort);
            }
        });
        mPresenter.getWeekSafeList(PAGE, PAGE_SIZE, mSort);
    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        // Both finish calls run, so whichever gesture is active stops its indicator.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onClick(View v) {
        if (v == mIvJumpToWeb) {
            //跳转到安全网页
            Intent intent = SimpleWebViewActivity.createIntent(mContext, "https://www.baidu.com", "");
            startActivity(intent);
        } else if (v == mIvWeekBack) {
            finish();
        } else if (v == mTvOrderList) {
            // Set before the request so the response clears rows fetched in the old order.
            isRefresh = true;
            PAGE = 1;
            // mSort only toggles between 1 and 5. Any other value is left unchanged and gets the
            // descending icon below.
            if (mSort == 1) {
                mSort = 5;
            } else if (mSort == 5) {
                mSort = 1;
            }
            Resources res = getResources();
            Drawable textIndexContent = null;
            if (mSort == 1) {
                textIndexContent = res.getDrawable(R.drawable.order_list);
                mTvOrderList.setText("正序");
            } else {
                textIndexContent = res.getDrawable(R.drawable.order_reserve_list);
                mTvOrderList.setText("倒序");
            }
            // setCompoundDrawables draws nothing without bounds, so size the drawable to its
            // minimum dimensions.
            textIndexContent.setBounds(0, 0, textIndexContent.getMinimumWidth(), textIndexContent.getMinimumHeight());
            mTvOrderList.setCompoundDrawables(textIndexContent, null, null, null);
            mPresenter.getWeekSafeList(PAGE, PAGE_SIZE, mSort);
        }
    }

    @Override
    public void getWeekSafeList(WeekBean weekBeanList) {
        try {
            // total arrives as a string. If it does not parse, mTotalCount keeps its previous
            // value, and descending titles omit the issue number while it is 0.
            mTotalCount = Integer.parseInt(weekBeanList.getTotal());
        } catch (Exception e) {
        }
        mTvSloganInfo.setText(StringUtil.trimString(weekBeanList.getBanner()));
        mTvUpdateNumber.setText("已更新" + StringUtil.trimString(weekBeanList.getTotal()) + "期");
        if (isRefresh) {
            mCurrentData.clear();
        }
        List<WeekListBean> list = weekBeanList.getList();
        if (list != null && list.size() > 0) {
            // A full page means more may exist, and a short page ends load-more. For example, 7
            // items with PAGE_SIZE 10 disables it.
            if (list.size() == PAGE_SIZE) {
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
            PAGE++;
        } else {
            list = new ArrayList<>();
            // No toast after a sort toggle, since an empty first page is not "no more data".
            if (!isRefresh) {
                toastShort("没有更多数据了");
            }
            refreshLayout.setEnableLoadmore(false);
        }
        mCurrentData.addAll(list);
        // Notify the wrapper, not mAdapter, because the wrapper is what the RecyclerView holds.
        wrapperAdapter.notifyDataSetChanged();
    }

    class WeekListApater extends RecyclerView.Adapter<WeekListHolder> {

        @Override
        public WeekListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View convertView = View.inflate(mContext, R.layout.item_week_list, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, MyApplication.mScreenWidthScale);
            return new WeekListHolder(convertView);
        }

        @Override
        public void onBindViewHolder(WeekListHolder weekListHolder, final int position) {
            final WeekListBean dataBean = mCurrentData.get(position);
            weekListHolder.display(dataBean, position);
        }

        @Override
        public int getItemCount() {
            return mCurrentData.size();
        }
    }

    class WeekListHolder extends RecyclerView.ViewHolder {

        TextView tvIsNew, tvTitle, tvWatch;
        ImageView ivPlayFull;

        public WeekListHolder(View itemView) {
            super(itemView);
            tvIsNew = (TextView) itemView.findViewById(R.id.tv_item_isnew);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
            tvWatch = (TextView) itemView.findViewById(R.id.tv_item_watch);
            ivPlayFull = (ImageView) itemView.findViewById(R.id.iv_play_full);
        }

        /**
         * The issue number comes from the position. Ascending shows position + 1. Descending
         * counts down from the total, so a total of 30 gives 30, 29, 28 for positions 0, 1, 2.
         */
        public void display(final WeekListBean dataBean, int position) {
            if (mSort == 5) {
                //倒序排序
                if (mTotalCount == 0) {
                    tvTitle.setText(StringUtil.trimString(dataBean.getTitle()));
                } else {
                    tvTitle.setText("第" + (mTotalCount - position) + "期 | " + StringUtil.trimString(dataBean.getTitle()));
                }
            } else {
                tvTitle.setText("第" + (position + 1) + "期 | " + StringUtil.trimString(dataBean.getTitle()));
            }
            // A non-empty hasView marks the entry as already watched and greys the title.
            if (!TextUtils.isEmpty(dataBean.getHasView())) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            }
            tvWatch.setText(StringUtil.trimString(dataBean.getCreateTime() + "  " + dataBean.getView_number() + "人观看"));
            // Listeners are recreated on every bind so each captures this row's dataBean. The row
            // is marked watched and the shown count is raised by one locally, without refetching
            // the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataBean.setHasView(dataBean.getId());
                    startActivity(WeekPlayActivity.createIntent(mContext, dataBean.getId(), false));
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                    tvWatch.setText(StringUtil.trimString(dataBean.getCreateTime() + "  " + (Integer.parseInt(dataBean.getView_number()) + 1) + "人观看"));
                }
            });
            // Same as the row click, but the true flag opens the player straight into full screen.
            ivPlayFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataBean.setHasView(dataBean.getId());
                    startActivity(WeekPlayActivity.createIntent(mContext, dataBean.getId(), true));
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                    tvWatch.setText(StringUtil.trimString(dataBean.getCreateTime() + "  " + (Integer.parseInt(dataBean.getView_number()) + 1) + "人观看"));
                }
            });
            // In descending order, position 0 is the highest issue, so only it gets the new tag.
            // INVISIBLE rather than GONE keeps the row layout fixed.
            if (mSort == 5 && position == 0) {
                tvIsNew.setVisibility(View.VISIBLE);
            } else {
                tvIsNew.setVisibility(View.INVISIBLE);
            }
        }
    }
}
