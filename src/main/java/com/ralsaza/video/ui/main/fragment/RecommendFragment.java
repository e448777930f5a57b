/*
 * Builds the recommendation screen: a three-column grid of newest videos, topped by a header view
 * holding a banner pager with dots, a featured image, a three-column recommended list, a
 * weekly-safety card and three "more" links. RecommendPre fetches the data on first setup and on
 * every pull-to-refresh, then calls getRecommedData, which refills each backing list in place and
 * notifies its adapter. The banner's auto-scroll is started when banners arrive and when the
 * fragment is shown again, and stopped when it is hidden or destroyed. showLoadingComplete closes
 * the refresh indicator.
 */
package com.ralsaza.video.ui.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.MainBannerAdapter;
import com.ralsaza.video.adapter.MainNewstAdapter;
import com.ralsaza.video.adapter.MainRecommendAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.model.MainDataBean;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.ui.subject.NewVideoActivity;
import com.ralsaza.video.ui.subject.SubjectListActivity;
import com.ralsaza.video.ui.weeksafety.SafetyListActivity;
import com.ralsaza.video.ui.weeksafety.WeekPlayActivity;
import com.ralsaza.video.widget.VRefreshLayout;
import com.ralsaza.video.widget.viewpager.AutoScrollViewPager;
import com.ralsaza.video.widget.viewpager.DotLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐Fragment
 */
public class RecommendFragment extends BaseFragment implements RecommendView, View.OnClickListener {

    private View mHeaderRootView;
    private SimpleDraweeView mSdImgPush;
    private SimpleDraweeView mSdWeekAvatar;
    private TextView mTvWeekTitle;
    private TextView mTvWeekContent;
    private List<MainDataBean.BannerBean> mBanners = new ArrayList<>();
    private AutoScrollViewPager mBannerView;
    private DotLinearLayout mBannerDotView;
    private MainBannerAdapter mBannerAdapter;
    private RecyclerView mRvList;
    private List<MainDataBean.NewestBean> mNewDataList = new ArrayList<>();
    private MainNewstAdapter mMainNewstAdapter;
    private WrapperAdapter mWrapperAdapter;
    private SimpleDraweeView mSdHeaderTuijian;
    /**
     * Created first in initViews, because both the refresh listener and the initial load call into
     * it.
     */
    private RecommendPre mPresenter;
    private List<MainDataBean.RecommendBean.RecommendListBean> mRecommendDataList = new ArrayList<>();
    private MainRecommendAdapter recommedAdapter;
    private RecyclerView mRcvRecommedList;
    private VRefreshLayout mVrefresh;
    private TextView mTvHotMore;
    private TextView mTvRecommendMore;
    private TextView mTvLookOld;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    public static RecommendFragment newInstance() {
        RecommendFragment newstFragment = new RecommendFragment();
        return newstFragment;
    }


    @Override
    protected void initViews(View root) {
        mPresenter = new RecommendPre(this);
        mVrefresh = root.findViewById(R.id.vRefresh);
        mRvList = root.findViewById(R.id.rv_common_list);
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mMainNewstAdapter = new MainNewstAdapter(mContext, mNewDataList);
        mWrapperAdapter = new WrapperAdapter(mMainNewstAdapter);
        // Must run before addHeader, since mHeaderRootView is still null until initHeader inflates
        // it.
        initHeader();
        mWrapperAdapter.addHeader(mHeaderRootView);
        mRvList.setAdapter(mWrapperAdapter);
        mVrefresh.setOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the whole screen; every list is cleared and refilled
                // in getRecommedData.
                mPresenter.getRecommendData();
            }

            @Override
            public void onLoading() {
                // Loading more only shows a long toast; no further page is requested.
                toastLong("加载更多");
            }
        });
        mPresenter.getRecommendData();
    }

    //初始化头
    private void initHeader() {
        // Inflated with no parent because the wrapping adapter, not a layout, places it as the
        // list header.
        mHeaderRootView = View.inflate(getActivity(), R.layout.view_main_header, null);
        RelayoutViewTool.relayoutViewWithScale(mHeaderRootView, MyApplication.mScreenWidthScale);
        mSdHeaderTuijian = mHeaderRootView.findViewById(R.id.sd_mian_header_tuijian);
        //初始化bannerview
        mBannerView = mHeaderRootView.findViewById(R.id.bannerView);
        mBannerDotView = mHeaderRootView.findViewById(R.id.bannerDot);
        //初始化 bannner
        mBannerAdapter = new MainBannerAdapter((BaseActivity) getActivity(), mBanners);
        mBannerView.setAdapter(mBannerAdapter);
        //初始化 推荐列表
        mRcvRecommedList = mHeaderRootView.findViewById(R.id.rv_recommend_video_list);
        mRcvRecommedList.setLayoutManager(new GridLayoutManager(mContext, 3));
        recommedAdapter = new MainRecommendAdapter(mContext, mRecommendDataList);
        mRcvRecommedList.setAdapter(recommedAdapter);
        mSdImgPush = mHeaderRootView.findViewById(R.id.sd_img_push);
        mTvHotMore = mHeaderRootView.findViewById(R.id.tv_hot_more);
        mTvRecommendMore = mHeaderRootView.findViewById(R.id.tv_recommend_more);
        mTvLookOld = mHeaderRootView.findViewById(R.id.tv_look_old);
        mTvHotMore.setOnClickListener(this);
        mTvLookOld.setOnClickListener(this);
        mTvRecommendMore.setOnClickListener(this);
        //初始化一周安全
        mSdWeekAvatar = mHeaderRootView.findViewById(R.id.sd_week_avatar);
        mTvWeekTitle = mHeaderRootView.findViewById(R.id.tv_week_title);
        mTvWeekContent = mHeaderRootView.findViewById(R.id.tv_week_content);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and a click on any other view falls through and does
        // nothing.
        if (v == mTvHotMore) {
            startActivity(SubjectListActivity.createIntent(mContext, "全部专题"));
        } else if (v == mTvRecommendMore) {
            startActivity(NewVideoActivity.createIntent(mContext, "最近更新"));
        } else if (v == mTvLookOld) {
            startActivity(new Intent(mContext, SafetyListActivity.class));
        }
    }

    @Override
    public void getRecommedData(MainDataBean mainDataBean) {
        mNewDataList.clear();
        // A null newest list is replaced with an empty one, because addAll on null throws; the
        // grid is then cleared instead of keeping old items.
        if (mainDataBean.getNewest() == null) {
            mainDataBean.setNewest(new ArrayList<>());
        }
        mNewDataList.addAll(mainDataBean.getNewest());
        mWrapperAdapter.notifyDataSetChanged();
        final List<MainDataBean.BannerBean> banners = mainDataBean.getBanner();
        // Banners are rebound only when the response has at least one, so an empty or missing
        // banner list leaves the previous banners showing.
        if (banners != null && banners.size() > 0) {
            //绑定banner的数据
            bindBanner(banners);
        }
        final MainDataBean.WeeklySafeBean mWeekSafeBean = mainDataBean.getWeeklySafe();
        //绑定安全周
        bindWeekSafe(mWeekSafeBean);
        if (mainDataBean.getRecommend() != null) {
            final List<MainDataBean.RecommendBean.RecommendIndexBean> recommendIndexBeans = mainDataBean.getRecommend().getIndex();
            if (recommendIndexBeans != null && recommendIndexBeans.size() > 0) {
                // Only the first index entry is used, and only when it has a thumbnail; otherwise
                // the featured image and its click listener keep any earlier values.
                if (recommendIndexBeans.get(0).getThumb() != null) {
                    mSdHeaderTuijian.setImageURI(recommendIndexBeans.get(0).getThumb());
                    mSdHeaderTuijian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the captured list at click time, opening the player for the
                            // first entry's id.
                            startActivity(PlayerActivity.createIntent(mContext, recommendIndexBeans.get(0).getId(), PlayerActivity.VIDEO_BY_ID));
                        }
                    });
                }
            }
            // Called whenever the recommend block is present, even if its index list was empty.
            bindRecommed(mainDataBean.getRecommend().getList());
        }
    }

    private void bindWeekSafe(final MainDataBean.WeeklySafeBean mWeekSafeBean) {
        // A missing weekly-safety block leaves the card's previous text, image and click target
        // unchanged.
        if (mWeekSafeBean == null) {
            return;
        }
        mSdWeekAvatar.setImageURI(Uri.parse(StringUtil.trimString(mWeekSafeBean.getHeader_url())));
        mTvWeekTitle.setText(StringUtil.trimString(mWeekSafeBean.getTitle()));
        mTvWeekContent.setText(StringUtil.trimString(mWeekSafeBean.getIntroduction()));
        mHeaderRootView.findViewById(R.id.ll_jump_weekplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WeekPlayActivity.createIntent(mContext, mWeekSafeBean.getId(), false));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses banner scrolling while another fragment covers this one, and resumes it when
        // shown again, whether or not banners have been bound.
        if (hidden) {
            mBannerView.stopAutoScroll();
        } else {
            mBannerView.startAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner timer so it does not keep scrolling after the fragment is gone.
        mBannerView.stopAutoScroll();
    }

    private void bindBanner(List<MainDataBean.BannerBean> banners) {
        mBanners.clear();
        mBanners.addAll(banners);
        mBannerAdapter.notifyDataSetChanged();
        // The backing list is refilled and notified, then also passed to updateData.
        mBannerAdapter.updateData(mBanners);
        mBannerView.startAutoScroll();
        // One dot per banner, so three banners give three dots; dot spacing is passed as 8.
        mBannerDotView.addDots(getResources().getDrawable(R.drawable.point_view),
                getResources().getDrawable(R.drawable.point_default),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                8,
                mBanners.size());
        mBannerDotView.bindViewPager(mBannerView);
    }

    private void bindRecommed(List<MainDataBean.RecommendBean.RecommendListBean> ListBean) {
        List<MainDataBean.RecommendBean.RecommendListBean> newestBeanList = ListBean;
        // A null list is treated as empty, so the recommended grid is cleared rather than kept.
        if (newestBeanList == null) {
            newestBeanList = new ArrayList<>();
        }
        mRecommendDataList.clear();
        mRecommendDataList.addAll(newestBeanList);
        recommedAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        // Ends the pull-to-refresh indicator after the base class has handled loading completion.
        mVrefresh.refreshComplete();
    }
}
