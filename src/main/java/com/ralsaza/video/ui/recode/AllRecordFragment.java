/*
 * Shows a paged list of type "1" records for the logged-in user and company, fetched through
 * RecordListPre. initViews builds the list, wires pull-to-refresh and load-more, and requests the
 * first page. getRecordListOk merges each reply into mCurrentData and advances PAGE. Every request
 * path sets isRefresh first, because the reply handler reads it to choose between replacing and
 * appending.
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

public class AllRecordFragment extends RecordBaseFragment implements RecordListView {

    private VRefreshLayout mVRefresh;
    private AutoLoadRecyclerView mRvCommon;
    private RecordItemAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    private RecordListPre mPresenter;
    private String mCompanyId;
    private String mUserId;
    private int PAGE_SIZE = 10;
    /**
     * PAGE is the next page to ask for on load-more. It is reset to 1 on each refresh reply and
     * moved forward after every non-empty reply.
     */
    private int PAGE = 1;
    private boolean isRefresh = true;
    private List<RecordListBean> mCurrentData = new ArrayList<>();
    private String mType = "1";

    public static AllRecordFragment newInstance() {
        return new AllRecordFragment();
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
                // Page 1 is requested directly and PAGE is left as it is; the reply handler resets
                // PAGE to 1 and then moves it forward.
                mPresenter.getRecordList(mUserId, mCompanyId, mType,1, PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getRecordList(mUserId, mCompanyId, mType,PAGE, PAGE_SIZE);
            }
        });
        mAdapter = new RecordItemAdapter(mContext, mCurrentData,null,false);
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        //设置空页面
        View emptyView = View.inflate(mContext, R.layout.empty_train, null);
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(emptyView);
        mRvCommon.setAdapter(mWrapperAdapter);
        mPresenter.getRecordList(mUserId, mCompanyId, mType,PAGE, PAGE_SIZE);
    }

    @Override
    void updateData() {
        PAGE = 1;
        isRefresh = true;
        mPresenter.getRecordList(mUserId, mCompanyId, mType,PAGE, PAGE_SIZE);
    }

    @Override
    public void getRecordListOk(List<RecordListBean> list) {
        // Trace: a refresh returning 10 items clears the list, sets PAGE to 1, then 2, and keeps
        // load-more on. A following load-more returning 4 items appends them, sets PAGE to 3 and
        // turns load-more off.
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
            // A null or empty reply becomes an empty list so addAll still runs and the adapter is
            // still notified. The "no more data" toast is shown only for load-more.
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
        // Ends the list's refresh or load-more state once the presenter reports that loading is
        // complete, whether or not data came back.
        mRvCommon.loadFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_record;
    }
}
