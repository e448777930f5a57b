/*
 * Shows a paged list of type "2" records for the logged-in user and company, fetched through
 * RecordListPre. It follows the same flow as AllRecordFragment: initViews wires pull-to-refresh
 * and load-more and requests page 1, and getRecordListOk replaces or appends according to
 * isRefresh. Any caller that requests data must set isRefresh first, because the reply handler
 * depends on it. Its adapter is built with the flag set to true.
 */
package com.ralsaza.video.ui.recode;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;
import com.ralsaza.video.widget.supercalendar.RecordItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeUploadFragment extends RecordBaseFragment implements RecordListView {

    private VRefreshLayout mVRefresh;
    private AutoLoadRecyclerView mRvCommon;
    private RecordItemAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    private RecordListPre mPresenter;
    private String mCompanyId;
    private String mUserId;
    private int PAGE_SIZE = 10;
    /**
     * PAGE is the next page for load-more. Each refresh reply resets it to 1, and each non-empty
     * reply then moves it forward by one.
     */
    private int PAGE = 1;
    private boolean isRefresh = true;
    private List<RecordListBean> mCurrentData = new ArrayList<>();
    private String mType = "2";

    public static MeUploadFragment newInstance(){
        return new MeUploadFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_upload;
    }

    @Override
    protected void initViews(View v) {
        mCompanyId = UserDao.getLoginInfo().getCompany_id();
        mUserId = UserDao.getLoginInfo().getUser_id();
        mPresenter = new RecordListPre(this);
        mVRefresh = (VRefreshLayout) v.findViewById(R.id.vRefresh);
        mRvCommon = (AutoLoadRecyclerView) v.findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(mContext));
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Page 1 is requested directly. PAGE is corrected to 1 when the reply arrives, not
                // here.
                mPresenter.getRecordList(mUserId, mCompanyId, mType, 1, PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getRecordList(mUserId, mCompanyId, mType, PAGE, PAGE_SIZE);
            }
        });
        mAdapter = new RecordItemAdapter(mContext, mCurrentData, null,true);
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        //设置空页面
        View emptyView = View.inflate(mContext, R.layout.empty_train, null);
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(emptyView);
        mRvCommon.setAdapter(mWrapperAdapter);
        mPresenter.getRecordList(mUserId, mCompanyId, mType, PAGE, PAGE_SIZE);
    }

    @Override
    public void getRecordListOk(List<RecordListBean> list) {
        // Trace: a refresh returning 10 items clears the list, sets PAGE to 1 and then to 2, and
        // keeps load-more on because the page was full. A load-more returning 7 items appends
        // them, sets PAGE to 3 and turns load-more off.
        if (isRefresh) {
            mCurrentData.clear();
            PAGE = 1;
        }
        if (list != null && list.size() > 0) {
            if (list.size() == PAGE_SIZE) {
                mRvCommon.hasMoreData(true);
            } else {
                mRvCommon.hasMoreData(false);
            }
            PAGE++;
        } else {
            // A null or empty reply becomes an empty list, so addAll and the notify still run and
            // the empty view can show. The toast is shown only for load-more.
            list = new ArrayList<>();
            if (!isRefresh) {
                toastShort("没有更多数据了");
            }
            mRvCommon.hasMoreData(false);
        }
        mCurrentData.addAll(list);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        // Ends the spinner or footer state of the list after each request, whichever way it
        // finished.
        mRvCommon.loadFinish();
    }

    @Override
    void updateData() {
        // Called to reload from the start: PAGE and isRefresh are reset before the request, so the
        // reply replaces the list.
        PAGE = 1;
        isRefresh = true;
        mPresenter.getRecordList(mUserId, mCompanyId, mType, PAGE, PAGE_SIZE);
    }
}
