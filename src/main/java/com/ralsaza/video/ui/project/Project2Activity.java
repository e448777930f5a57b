/*
 * Shows the videos of one category in a two-column grid, with a slide-in list of child categories
 * that chooses which category the grid shows. initData wires both lists and asks ProjectPre for
 * the children of the pid extra. getProjectDetailOk fills the tag list, and a tag click stores its
 * id in mInfoId and requests page 1, which getProjectVideoOk puts into the grid. Refresh and
 * load-more both read mInfoId, so they follow the last tag picked, while PAGE and isRefresh tie
 * each request to how its response is applied.
 */
package com.ralsaza.video.ui.project;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ProjectLoadAdapter;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.adapter.TagItemClick;
import com.ralsaza.video.adapter.VideoTagAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class Project2Activity extends BaseActivity implements ProjectView, TagItemClick, RecycleItemClick {

    private static String PID = "pid";
    private static String TITLE = "title";
    private VideoTagAdapter mTagAdapter;
    private WrapperAdapter mTagWrapperAdapter;
    private WrapperAdapter mLoadWarpperAdapter;
    private ProjectPre mPresenter;
    private AutoLoadRecyclerView mRvCommon;
    private String mPid;
    private String mTitle;
    /**
     * PAGE is the next page to request and starts at 1; getProjectVideoOk advances it and resets
     * it on a refresh. PAGE_SIZE is also the test for more data: a full page of 10 means another
     * may follow.
     */
    private int PAGE_SIZE = 10;
    private int PAGE = 1;
    /**
     * Handed to the grid adapter in initData and afterwards only cleared and appended in place,
     * never reassigned, before the adapter is notified.
     */
    private List<ProjectVideoBean> mCurrentData = new ArrayList<>();
    private List<ProjectBean> mTagListData = new ArrayList<>();
    /**
     * Id of the child category last picked in the tag list; it is null until onItemClick runs, and
     * every video request sends it as cate_id.
     */
    private String mInfoId;
    private RecyclerView mRcvVideoTag;
    /**
     * Set by the request sent last, so getProjectVideoOk knows whether to replace the grid or
     * append to it.
     */
    private boolean isRefresh;
    private VRefreshLayout mVRefresh;


    public static Intent createIntent(Context context, String pid, String title) {
        Intent intent = new Intent(context, Project2Activity.class);
        intent.putExtra(PID, pid);
        intent.putExtra(TITLE, title);
        return intent;
    }


    @Override
    protected int getViewId() {
        return R.layout.activity_project_2;
    }

    @Override
    protected void initData() {
        mTitle = getIntent().getStringExtra(TITLE);
        setTvGlobalTitleName(StringUtil.trimString(mTitle));
        setBtGlobalLeft(R.drawable.icon_back_white);
        setBtGlobalRight(R.drawable.video_class);
        // Back works in two steps: while the tag list is hidden it brings the list back, and while
        // the list is showing it closes the screen.
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void unused) {
                if(mRcvVideoTag != null && mRcvVideoTag.getVisibility() == View.GONE){
                    showTagView(mRcvVideoTag);
                }else {
                    finish();
                }
            }
        });

        mVRefresh = findViewById(R.id.vRefresh);

        mRvCommon = findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new GridLayoutManager(mContext,2));
        // Refresh always asks for page 1 and load-more asks for PAGE; PAGE itself is reset by the
        // response, not here.
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPresenter.getChildVideo(mInfoId,"1",""+PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getChildVideo(mInfoId,""+PAGE,""+PAGE_SIZE);
            }

        });
        ProjectLoadAdapter adapter = new ProjectLoadAdapter(mContext,mCurrentData,this);
        mLoadWarpperAdapter = new WrapperAdapter(adapter);
        // Each wrapper gets its own inflated empty view, because one View can have only one
        // parent; each is scaled by the app-wide screen width factor.
        View view = View.inflate(mContext, R.layout.empty_project, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        mLoadWarpperAdapter.setEmpty(view);
        mRvCommon.setAdapter(mLoadWarpperAdapter);

        //tag标签
        mRcvVideoTag = findViewById(R.id.rcv_video_tag);
        mRcvVideoTag.setLayoutManager(new LinearLayoutManager(this));
        mTagAdapter = new VideoTagAdapter(this,this,mTagListData,this);
        mTagWrapperAdapter = new WrapperAdapter(mTagAdapter);
        mRcvVideoTag.setAdapter(mTagWrapperAdapter);
        View view1 = View.inflate(mContext, R.layout.empty_project, null);
        RelayoutViewTool.relayoutViewWithScale(view1, MyApplication.mScreenWidthScale);
        mTagWrapperAdapter.setEmpty(view1);

        //点击显示或者隐藏tag
        onClick(mBtTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mRcvVideoTag.getVisibility() == View.GONE){
                    showTagView(mRcvVideoTag);
                }else {
                    hideTagView(mRcvVideoTag);
                }
            }
        });

        //网络请求
        mPid = getIntent().getStringExtra(PID);
        if (mPid == null) {
            finish();
        }

        mPresenter = new ProjectPre(this);
        //标签
        mPresenter.getChildCate(mPid);
    }

    /**
     * Picking a tag starts a fresh page-1 load for that category: isRefresh makes the response
     * clear the old videos, and the tag adapter is notified so it can redraw for the new
     * selection.
     */
    @Override
    public void onItemClick(ProjectBean.ChildCateBean bean) {
        mInfoId = bean.getId();
        mTagWrapperAdapter.notifyDataSetChanged();
        hideTagView(mRcvVideoTag);
        isRefresh = true;
        PAGE = 1;
        mPresenter.getChildVideo(mInfoId,""+PAGE,""+PAGE_SIZE);
    }

    public String getSelectId(){
        return mInfoId;
    }

    /**
     * A null list is treated as empty, and results are appended to the list the tag adapter holds
     * rather than replacing it.
     */
    @Override
    public void getProjectDetailOk(List<ProjectBean> list) {
        if (list == null){
            list = new ArrayList<>();
        }
        List<ProjectBean> tempList = list;
        mTagListData.addAll(tempList);
        mTagWrapperAdapter.notifyDataSetChanged();
    }

    /**
     * After the base handling, also tells mVRefresh that the refresh has completed.
     */
    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        mVRefresh.refreshComplete();
    }

    /**
     * Example with PAGE_SIZE 10: a refresh answered with 10 videos clears the grid, sets PAGE to
     * 1, keeps load-more on and ends with PAGE at 2; a later load-more answered with 4 appends
     * them, turns load-more off and moves PAGE to 3. An empty page only turns load-more off.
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
        }else {
            mRvCommon.hasMoreData(false);
        }
        mLoadWarpperAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the view visible before starting the top_in animation, so that the slide-in can be
     * seen.
     */
    public void showTagView(View view){
        view.setVisibility(View.VISIBLE);
        Animation bottomIn = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
        view.startAnimation(bottomIn);
        bottomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Keeps the view visible while top_out plays and sets GONE only when it ends; from then on the
     * back and title buttons see the list as hidden.
     */
    public void hideTagView(View actionView){
        Animation bottomOut = AnimationUtils.loadAnimation(mContext, R.anim.top_out);
        actionView.startAnimation(bottomOut);
        bottomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    @Override
    public void onItemClick(View view, int position) {
        //item点击
    }
}
