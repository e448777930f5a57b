/*
 * Shows a two-column staggered grid of video items, filled once during view setup from a locally
 * built list of six entries. The list field is passed to the adapter when it is created and is
 * later refilled in place by bindData. The wrapping adapter is then notified. Item clicks come
 * back to this fragment through the RecycleItemClick callback.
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

public class HumorCourseFragment extends BaseFragment implements RecycleItemClick {

    private RecyclerView mRvList;
    private List<VideoListBean> videoListBeans = new ArrayList<>();
    private WrapperAdapter mWrapperAdapter;
    private VRefreshLayout mVrefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_humor_course;
    }

    public static HumorCourseFragment newInstance() {
        HumorCourseFragment humorCourseFragment = new HumorCourseFragment();
        return humorCourseFragment;
    }

    @Override
    protected void initViews(View root) {
        mVrefresh = root.findViewById(R.id.vRefresh);
        mRvList = root.findViewById(R.id.rv_common_list);
        // Two spans, scrolling vertically; each item keeps its own measured height instead of
        // lining up in rows.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvList.setLayoutManager(staggeredGridLayoutManager);

        MainOtherLoadAdapter mainNewstAdapter = new MainOtherLoadAdapter(mContext, videoListBeans, this);
        mWrapperAdapter = new WrapperAdapter(mainNewstAdapter);
        mRvList.setAdapter(mWrapperAdapter);
        mRvList.addItemDecoration(new DividerItemDecoration(getActivity(), R.color.transparent, 0, 10, 0, 0));
        List<VideoListBean> videoLis = new ArrayList<>();
        // One VideoListBean is added six times, so all six rows refer to the same object and a
        // change to its fields shows in every row.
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
     * Refills the existing list rather than assigning a new one, so the field stays the object the
     * adapter was given; passing this same field in would leave it empty, because it is cleared
     * before addAll copies from it.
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
