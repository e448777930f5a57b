/*
 * Shows a two-column grid of new videos fetched a page at a time through SubjectPre, and opens the
 * player for a tapped item. Pull-to-refresh and load-more both call getNewVideo after setting
 * isRefresh. getNewVideoList reads that flag to decide whether to replace or append results. PAGE
 * holds the next page to request and is advanced only after a non-empty page arrives.
 */
package com.ralsaza.video.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.MainNewLoadAdapter;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.model.NewVideoBean;
import com.ralsaza.video.model.SubjectDetailBean;
import com.ralsaza.video.model.SubjectListBean;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewVideoActivity extends BaseActivity implements View.OnClickListener, SubjectView, RecycleItemClick {
    private static String TITLE = "title";
    private String mTitle;
    private VRefreshLayout mVRefresh;
    private AutoLoadRecyclerView mRvCommon;
    private SubjectPre mPresenter;
    private int PAGE_SIZE = 10;
    private int PAGE = 1;
    private MainNewLoadAdapter mAdapter;
    private List<NewVideoBean> mCurrentData = new ArrayList<>();
    /**
     * Written by the listener just before each request and read by getNewVideoList when the
     * response arrives; false for the first load.
     */
    private boolean isRefresh;

    public static Intent createIntent(Context mContext, String title) {
        Intent intent = new Intent(mContext, NewVideoActivity.class);
        intent.putExtra(TITLE, title);
        return intent;
    }

    @Override
    protected void initData() {
        mPresenter = new SubjectPre(this);
        mTitle = getIntent().getStringExtra(TITLE);
        if (TextUtils.isEmpty(mTitle)) {
            finish();
            return;
        }
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName(mTitle);
        mBtTitleLeft.setOnClickListener(this);
        mVRefresh = (VRefreshLayout) findViewById(R.id.vRefresh);
        mRvCommon = (AutoLoadRecyclerView) findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new MainNewLoadAdapter(this, mCurrentData, this);
        mRvCommon.setAdapter(mAdapter);
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Always asks for page 1; PAGE is reset to 1 only when this response comes back.
                mPresenter.getNewVideo("1", "" + PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getNewVideo("" + PAGE, "" + PAGE_SIZE);
            }
        });
        // First load uses PAGE, which is 1 here, with isRefresh still false so results are
        // appended.
        mPresenter.getNewVideo("" + PAGE, "" + PAGE_SIZE);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_new_video;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }
    }

    @Override
    public void getSubjectListOk(List<SubjectListBean> bean) {

    }

    @Override
    public void getSubjectDetailOk(SubjectDetailBean bean) {

    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        mRvCommon.loadFinish();
    }

    @Override
    public void getNewVideoList(List<NewVideoBean> bean) {
        // On refresh the old items are dropped before the size check, so an empty refresh result
        // leaves an empty list.
        if (isRefresh) {
            mCurrentData.clear();
            PAGE = 1;
        }
        if (bean.size() > 0) {
            // A full page suggests more may follow: with PAGE_SIZE 10, a page of 10 items enables
            // load-more and a page of 7 disables it.
            if (bean.size() == PAGE_SIZE) {
                mRvCommon.hasMoreData(true);
            } else {
                mRvCommon.hasMoreData(false);
            }
            mCurrentData.addAll(bean);
            // Example: after a refresh returns 10 items, PAGE goes from 1 to 2, so the next
            // load-more asks for page 2.
            PAGE++;
        } else {
            // An empty result shows a short toast saying there is no more data and leaves PAGE
            // unchanged.
            toastShort("没有更多数据了");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        startActivity(PlayerActivity.createIntent(mContext, mCurrentData.get(position).getId()
                , PlayerActivity.VIDEO_BY_NEWST_ID));
    }
}
