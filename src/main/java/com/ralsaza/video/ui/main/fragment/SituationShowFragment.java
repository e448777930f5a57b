/*
 * Shows this section's videos in a two-column staggered grid, filled once during view setup with
 * six locally created entries. The list field is passed to the adapter at construction and is
 * refilled in place by bindData, which then notifies the wrapping adapter. Item clicks are
 * delivered back here through RecycleItemClick.
 */
package com.ralsaza.video.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.MainOtherLoadAdapter;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.model.VideoListBean;
import com.ralsaza.video.widget.DividerItemDecoration;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SituationShowFragment extends BaseFragment implements RecycleItemClick {

    private RecyclerView mRvList;
    private List<VideoListBean> videoListBeans = new ArrayList<>();
    private WrapperAdapter mWrapperAdapter;
    private VRefreshLayout mVrefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_situation_show;
    }

    public static SituationShowFragment newInstance() {
        SituationShowFragment situationShowFragment = new SituationShowFragment();
        return situationShowFragment;
    }

    @Override
    protected void initViews(View root) {
        mVrefresh = root.findViewById(R.id.vRefresh);
        mRvList = root.findViewById(R.id.rv_common_list);
        // Two vertical columns in which each item keeps its own height instead of aligning across
        // a row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvList.setLayoutManager(staggeredGridLayoutManager);

        MainOtherLoadAdapter mainNewstAdapter = new MainOtherLoadAdapter(mContext, videoListBeans, this);
        mWrapperAdapter = new WrapperAdapter(mainNewstAdapter);
        mRvList.setAdapter(mWrapperAdapter);
        mRvList.addItemDecoration(new DividerItemDecoration(getActivity(), R.color.transparent, 0, 10, 0, 0));
        List<VideoListBean> videoLis = new ArrayList<>();
        // All six entries are the same bean instance, so they share one URL and any later change
        // to it.
        VideoListBean videoListBean = new VideoListBean();
        videoListBean.setmUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1527747510748&di=677fdeac660f8d092e69a86834142500&imgtype=0&src=http%3A%2F%2Fp0.qhimgs4.com%2Ft011f2a2ed6096daa10.jpg");
        videoLis.add(videoListBean);
        videoLis.add(videoListBean);
        videoLis.add(videoListBean);
        videoLis.add(videoListBean);
        videoLis.add(videoListBean);
        videoLis.add(videoListBean);
        bindData(videoLis);
    }

    /**
     * Replaces the contents, not the list object, so the adapter's list and this field stay the
     * same instance; handing this field itself in would empty it, since clear runs before addAll.
     */
    private void bindData(List<VideoListBean> videoListBeans1) {
        videoListBeans.clear();
        videoListBeans.addAll(videoListBeans1);
        mWrapperAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View view, int position) {

    }
}
