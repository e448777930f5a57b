/*
 * Shows the logged-in user's recently studied videos as a paged list with pull-to-refresh and
 * load-more. Each request goes through VideoPre with the user id, a page number and PAGE_SIZE, all
 * sent as strings, and the result comes back through getVideoOk. The isRefresh flag is set just
 * before each request and tells getVideoOk whether to replace or append to mCurrentData, and PAGE
 * holds the next page to ask for.
 */
package com.ralsaza.video.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.MineVideoAdapter;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.VideoItem;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MineStudyActivity extends BaseActivity implements View.OnClickListener,VideoItemView, RecycleItemClick {

    private MineVideoAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;

    private AutoLoadRecyclerView mRvCommon;
    private VRefreshLayout mVRefresh;

    private VideoPre mPresenter;

    private boolean isRefresh;
    /**
     * PAGE is the next page for load-more. It starts at 1 and advances only after a non-empty page
     * arrives.
     */
    private int PAGE_SIZE=10,PAGE=1;
    private List<VideoItem> mCurrentData=new ArrayList<>();
    @Override
    protected int getViewId() {
        return R.layout.activity_mine_study;
    }

    @Override
    protected void initData() {
        mPresenter=new VideoPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("最近学习");
        mBtTitleLeft.setOnClickListener(this);
        mVRefresh = (VRefreshLayout) findViewById(R.id.refresh_contain);
        mRvCommon = (AutoLoadRecyclerView) findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(this));
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                // Refresh always asks for page 1. PAGE itself is reset in getVideoOk, not here.
                mPresenter.getNearLearn(""+UserDao.getLoginInfo().getUser_id(), "1",""+PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                isRefresh=false;
                mPresenter.getNearLearn(""+UserDao.getLoginInfo().getUser_id(), ""+PAGE,""+PAGE_SIZE);
            }
        });
        mAdapter = new MineVideoAdapter(this, mCurrentData,null);
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        View emptyView = View.inflate(mContext, R.layout.empty_look_log, null);
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(emptyView);
        mRvCommon.setAdapter(mWrapperAdapter);
        // Load-more stays off until a full page has arrived.
        mRvCommon.hasMoreData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the first one after initData.
        isRefresh=true;
        PAGE = 1;
        mPresenter.getNearLearn("" + UserDao.getLoginInfo().getUser_id(), "" + PAGE, "" + PAGE_SIZE);
    }

    @Override
    public void onClick(View view) {
        if (view==mBtTitleLeft){
            finish();
        }
    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        // Stops the list's refresh or load-more indicator once loading is reported complete.
        mRvCommon.loadFinish();
    }

    @Override
    public void getVideoOk(List<VideoItem> datas) {
        if (isRefresh){
            mCurrentData.clear();
            PAGE = 1;
        }
        if (datas!=null&&datas.size()>0){
            // Only a full page turns load-more on. For example, a refresh returning 10 items
            // leaves PAGE at 2 with load-more on. A following load-more returning 4 items appends
            // them, sets PAGE to 3 and turns load-more off.
            if (datas.size()==PAGE_SIZE){
                mRvCommon.hasMoreData(true);
            }else{
                mRvCommon.hasMoreData(false);
            }
            PAGE++;
        }else{
            // An empty or null result still reaches addAll and notify below, so a refresh that
            // returns nothing leaves the list empty.
            datas=new ArrayList<>();
            if (!isRefresh){
                toastShort("没有更多数据了");
            }
            mRvCommon.hasMoreData(false);
        }
        mCurrentData.addAll(datas);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void delVideoOk() {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

}
