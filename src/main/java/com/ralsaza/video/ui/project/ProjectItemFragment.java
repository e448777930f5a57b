/*
 * Shows the videos of one child category in a two-column grid with pull-to-refresh and load-more.
 * initViews reads the category from the arguments, builds the grid and requests page 1 at once.
 * getProjectVideoOk then fills the grid, and the refresh and load-more callbacks ask for further
 * pages with the same category id. PAGE and isRefresh tie each request to how its response is
 * applied.
 */
package com.ralsaza.video.ui.project;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ProjectLoadAdapter;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ProjectItemFragment extends BaseFragment implements ProjectView, RecycleItemClick {

    private ProjectPre mPresenter;
    private AutoLoadRecyclerView mRvCommon;
    private ProjectLoadAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    /**
     * PAGE is the next page to request; a full page of PAGE_SIZE items is the sign that another
     * page may follow.
     */
    private int PAGE_SIZE = 10;
    private int PAGE = 1;
    private List<ProjectVideoBean> mCurrentData = new ArrayList<>();
    private ProjectBean.ChildCateBean item_title;
    /**
     * Set by the last request so its response knows whether to replace the list or append to it.
     */
    private boolean isRefresh;
    private VRefreshLayout mVRefresh;

    /**
     * Needed so the system can recreate the fragment; the category is then read from the restored
     * arguments.
     */
    public ProjectItemFragment() {
    }

    /**
     * Keeps the category in the arguments Bundle, so a fragment the system rebuilds still knows it.
     */
    @SuppressLint("ValidFragment")
    public ProjectItemFragment(ProjectBean.ChildCateBean childCateBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_title", childCateBean);
        setArguments(bundle);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_view;
    }

    @Override
    protected void initViews(View rootView) {
        // Read before any request is made, because every request sends its id.
        item_title = (ProjectBean.ChildCateBean) getArguments().getSerializable("item_title");
        mPresenter = new ProjectPre(this);
        mVRefresh = rootView.findViewById(R.id.vRefresh);
        mRvCommon = rootView.findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new ProjectLoadAdapter(mContext, mCurrentData, this);
        mWrapperAdapter = new WrapperAdapter(mAdapter);

        View view = View.inflate(mContext, R.layout.empty_project, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(view);

        mRvCommon.setAdapter(mWrapperAdapter);
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPresenter.getChildVideo(item_title.getId(), "1", "" + PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getChildVideo(item_title.getId(), "" + PAGE, "" + PAGE_SIZE);
            }
        });
        //网络请求
        mPresenter.getChildVideo(item_title.getId(), "" + PAGE, "" + PAGE_SIZE);

    }


    /**
     * After the base handling, also ends the grid's loading state.
     */
    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        mRvCommon.loadFinish();
    }

    @Override
    public void getProjectDetailOk(List<ProjectBean> list) {

    }

    /**
     * With PAGE_SIZE 10: a refresh answered with 10 items clears the list, resets PAGE to 1, keeps
     * load-more on and ends with PAGE at 2; a load-more answered with 3 appends them, turns
     * load-more off and moves PAGE on. An empty page changes neither the flag nor PAGE and only
     * re-notifies the adapter.
     */
    @Override
    public void getProjectVideoOk(List<ProjectVideoBean> list) {
        if(isRefresh){
            mCurrentData.clear();
            PAGE = 1;
        }

        if(list.size()>0){
            if(list.size() == PAGE_SIZE){
                mRvCommon.hasMoreData(true);
            }else {
                mRvCommon.hasMoreData(false);
            }
            mCurrentData.addAll(list);
            PAGE++;
        }
        mWrapperAdapter.notifyDataSetChanged();

    }


    @Override
    public void onItemClick(View view, int position) {

    }


}
