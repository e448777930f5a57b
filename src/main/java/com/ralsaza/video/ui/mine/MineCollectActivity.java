/*
 * Shows the logged-in user's collected videos in a paged list with pull-to-refresh and load-more,
 * and lets the user select entries and delete them. initData wires the list, the refresh and
 * load-more callbacks, and an adapter that reads mCurrentData, wrapped in WrapperAdapter with an
 * empty-state layout. onResume resets to page 1, leaves edit mode and requests the first page; the
 * presenter answers through getVideoOk, which replaces or extends mCurrentData and advances PAGE.
 * The title's right label toggles edit mode, and row holders read isDelete and mDelVideos when
 * they bind. The delete button sends the selected ids as one comma-joined string, and delVideoOk
 * reruns onResume to reload.
 */
package com.ralsaza.video.ui.mine;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.VideoItem;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.ui.weeksafety.WeekPlayActivity;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives list and delete results from VideoPre through the VideoItemView callbacks; row clicks
 * are handled inside each holder rather than through onItemClick.
 */
public class MineCollectActivity extends BaseActivity implements View.OnClickListener, VideoItemView,RecycleItemClick {

    private VideoPre mPresenter;
    /**
     * True while the pending request is a first-page reload; getVideoOk reads it to decide whether
     * to clear the list before appending.
     */
    private boolean isRefresh;
    private VRefreshLayout mVRefresh;
    private AutoLoadRecyclerView mRvCommon;
    private CollectAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    /**
     * A page that comes back with exactly this many items is taken to mean more pages may follow.
     */
    private int PAGE_SIZE = 10;
    /**
     * Next page number for load-more: starts at 1, is reset to 1 on every reload and grows by one
     * after each non-empty result.
     */
    private int PAGE = 1;
    /**
     * The same list object is handed to CollectAdapter, so it is changed in place and followed by
     * a notify on mWrapperAdapter.
     */
    private List<VideoItem> mCurrentData = new ArrayList<VideoItem>();

    private TextView mTvDelAll;
    private TextView mTvStartDel;
    private LinearLayout mLlDelView;
    /**
     * Edit-mode flag that row holders read when binding to show or hide their checkbox area.
     */
    private boolean isDelete;
    /**
     * Collect-record ids (getId, not the video id) picked for deletion; the contains checks before
     * each add keep it free of duplicates.
     */
    private List<String> mDelVideos = new ArrayList<>();

    @Override
    protected void initData() {
        mPresenter = new VideoPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("我的收藏");

        setTvGlobalRight("编辑");
        mBtTitleLeft.setOnClickListener(this);
        mTvTitleRight.setOnClickListener(this);

        mLlDelView = (LinearLayout) findViewById(R.id.ll_del_view);
        mVRefresh = (VRefreshLayout) findViewById(R.id.refresh_contain);
        mRvCommon = (AutoLoadRecyclerView) findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh always asks for page "1", while load-more asks for the current PAGE;
        // both mark isRefresh so getVideoOk knows whether to replace or append.
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPresenter.getCollect("" + UserDao.getLoginInfo().getUser_id(), "1", PAGE_SIZE + "");
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getCollect("" + UserDao.getLoginInfo().getUser_id(), PAGE + "", PAGE_SIZE + "");
            }
        });
        mAdapter = new CollectAdapter(this, mCurrentData);
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        // Empty-state layout handed to the wrapper, scaled by the same screen-width factor the
        // rows use.
        View empty = View.inflate(mContext, R.layout.empty_collect, null);
        RelayoutViewTool.relayoutViewWithScale(empty, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(empty);
        mRvCommon.setAdapter(mWrapperAdapter);

        mTvDelAll = (TextView) findViewById(R.id.tv_del_all);
        // tag holds whether every item is currently selected for deletion
        mTvDelAll.setTag(false);
        mTvStartDel = (TextView) findViewById(R.id.tv_start_del);
        mTvDelAll.setOnClickListener(this);
        mTvStartDel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        PAGE = 1;
        mPresenter.getCollect("" + UserDao.getLoginInfo().getUser_id(), PAGE + "", PAGE_SIZE + "");
        mTvTitleRight.setText("编辑");
        isDelete = false;
        mLlDelView.setVisibility(View.GONE);
        mDelVideos.clear();
        mVRefresh.setEnabled(true);
        mRvCommon.hasMoreData(true);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mine_collect;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }else if (v == mTvTitleRight) {
            // The mode is read from the label text itself, so it must match the edit label exactly
            // for the switch into edit mode to happen.
            if ("编辑".equals(mTvTitleRight.getText().toString())) {
                mTvTitleRight.setText("取消");
                isDelete = true;
                mLlDelView.setVisibility(View.VISIBLE);
                // Resets select-all so the first tap in a new edit session selects everything.
                mTvDelAll.setTag(false);

                // While editing, pull-to-refresh and load-more are switched off, so the loaded
                // rows stay fixed under the selection.
                mVRefresh.setEnabled(false);
                mRvCommon.hasMoreData(false);

            }else {
                mTvTitleRight.setText("编辑");
                isDelete = false;
                mLlDelView.setVisibility(View.GONE);
                // Leaving edit mode drops every selection, so a later edit session starts with no
                // boxes checked.
                mDelVideos.clear();

                mVRefresh.setEnabled(true);
                mRvCommon.hasMoreData(true);
            }
            // Rebinds every row so each holder picks up the new isDelete value and shows or hides
            // its checkbox area.
            mWrapperAdapter.notifyDataSetChanged();
        }else if (v == mTvDelAll) {
            // Toggles select-all: when the tag is true every selection is cleared; otherwise every
            // loaded item's id is added, skipping ones already present, e.g. three loaded rows
            // with one already checked leave three ids.
            boolean isDel = (boolean) mTvDelAll.getTag();
            if (isDel) {
                mDelVideos.clear();
                mWrapperAdapter.notifyDataSetChanged();
            }else {
                for (VideoItem bb : mCurrentData) {
                    if (!mDelVideos.contains(bb.getId())) {
                        mDelVideos.add(bb.getId());
                    }
                }
                mWrapperAdapter.notifyDataSetChanged();
            }
            mTvDelAll.setTag(!isDel);
        }else if (v == mTvStartDel) {
            // Joins the selected ids with trailing commas, e.g. ids 12 and 15 give "12,15,", and
            // the last character is cut before sending, giving "12,15".
            StringBuilder sb = new StringBuilder();
            for (int i = 0 ; i < mDelVideos.size() ; i ++) {
                sb.append(mDelVideos.get(i) + ",");
            }
            Log.e("startDel", sb.toString().substring(0,sb.length()));
            // With nothing selected the builder is empty and no delete request is sent.
            if (sb.length() != 0) {
                mPresenter.delCollectVideo(UserDao.getLoginInfo().getUser_id(), sb.toString().substring(0, sb.length() - 1));
            }
        }
    }


    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        mRvCommon.loadFinish();
    }

    @Override
    public void getVideoOk(List<VideoItem> list) {
        if (isRefresh) {
            mCurrentData.clear();
            PAGE = 1;
        }
        // A null or empty answer ends paging; the no-more-data toast is shown only for load-more,
        // not for a reload.
        if (list == null || list.size() <= 0) {
            list = new ArrayList<VideoItem>();
            if (!isRefresh) {
                toastShort("没有更多数据了");
            }
            mRvCommon.hasMoreData(false);
        } else {
            if (list.size() == PAGE_SIZE) {
                mRvCommon.hasMoreData(true);
            } else {
                mRvCommon.hasMoreData(false);
            }
            PAGE++;
        }
        mCurrentData.addAll(list);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void delVideoOk() {
        onResume();
    }

    /**
     * Inner, non-static adapter so its holders can read the activity's isDelete and mDelVideos and
     * start activities.
     */
    class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.VideoItemHolder> {
        private Context mContext;
        private List<VideoItem> mDataList;

        public CollectAdapter(Context context, List<VideoItem> list) {
            mContext = context;
            mDataList = list;
        }

        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(mContext, R.layout.item_mine_video_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            VideoItemHolder holder = new VideoItemHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(VideoItemHolder videoItemHolder, int i) {
            videoItemHolder.disPlay(mDataList.get(i));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        class VideoItemHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView mSdConve;
            private TextView mTvVideoDesc;
            private TextView mTvVideoStatus;
            private Button mBtVideoStatus;

            private RelativeLayout mRlDelView;
            private CheckBox mCbDelete;

            public VideoItemHolder(View itemView) {
                super(itemView);
                mSdConve = (SimpleDraweeView) itemView.findViewById(R.id.sd_video_conve);
                mTvVideoDesc = (TextView) itemView.findViewById(R.id.tv_study_desc);
                mTvVideoStatus = (TextView) itemView.findViewById(R.id.tv_study_status);
                mBtVideoStatus = (Button) itemView.findViewById(R.id.bt_study_status);

                mRlDelView = (RelativeLayout) itemView.findViewById(R.id.rl_del_video);
                mCbDelete = (CheckBox) itemView.findViewById(R.id.cb_select_del);
            }

            /**
             * Binds one collected video: cover, trimmed title, study progress, click targets and
             * the checkbox state for edit mode.
             */
            public void disPlay(final VideoItem dataBean) {
                final String vid = dataBean.getVideo_id();
                final String id = dataBean.getId();
                mSdConve.setImageURI(Uri.parse("" + dataBean.getThumb()));
                mTvVideoDesc.setText(StringUtil.trimString(dataBean.getTitle()));
                // A total duration of zero hides both progress views, and that check also keeps
                // the division below from running with a zero divisor.
                if (Integer.parseInt(dataBean.getTotal_duration()) != 0) {
                    mBtVideoStatus.setVisibility(View.VISIBLE);
                    mTvVideoStatus.setVisibility(View.VISIBLE);
                    // Integer percent, multiplied before dividing, e.g. duration 45 of total 60
                    // gives 4500 / 60 = 75, shown as 75 percent with the continue label; equal
                    // values give exactly 100.
                    int study = Integer.parseInt(dataBean.getDuration()) * 100 / Integer.parseInt(dataBean.getTotal_duration());
                    if (study == 100) {
                        mTvVideoStatus.setText("已完成学习");
                        mBtVideoStatus.setText("复习一下");
                    }else {
                        mTvVideoStatus.setText("已完成" + study+"%");
                        mBtVideoStatus.setText("继续学习");
                    }
                }else {
                    mBtVideoStatus.setVisibility(View.GONE);
                    mTvVideoStatus.setVisibility(View.GONE);
                }
                // The row and the status button both open the video, and only when the item has a
                // non-empty video id.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(vid)) {
                            jumpToVideo(vid, dataBean.getVideo_type());
                        }
                    }
                });
                mBtVideoStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(vid)) {
                            jumpToVideo(vid, dataBean.getVideo_type());
                        }
                    }
                });

                // The checkbox area follows the activity's edit flag each time a row is bound.
                if (isDelete) {
                    mRlDelView.setVisibility(View.VISIBLE);
                }else {
                    mRlDelView.setVisibility(View.GONE);
                }
                // Holders are reused, so the checked state is set from mDelVideos on every bind
                // rather than kept from a previous row.
                if (mDelVideos.contains(id)) {
                    mCbDelete.setChecked(true);
                }else {
                    mCbDelete.setChecked(false);
                }
                mCbDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A CheckBox has already toggled by the time its click listener runs, so
                        // isChecked is the new state to add to or remove from mDelVideos.
                        boolean isCheck = mCbDelete.isChecked();
                        if (isCheck) {
                            if (!mDelVideos.contains(id)) {
                                mDelVideos.add(id);
                            }
                        }else {
                            if (mDelVideos.contains(id)) {
                                mDelVideos.remove(id);
                            }
                        }
                        mCbDelete.setChecked(isCheck);
                    }
                });
            }

            /**
             * Video type "2" opens WeekPlayActivity with the video id and a false flag; any other
             * type, including null, opens PlayerActivity by id.
             */
            public void jumpToVideo(String vid,String videoType) {
                if ("2".equals(videoType)) {
                    startActivity(WeekPlayActivity.createIntent(mContext,vid,false));
                }else {
                    mContext.startActivity(PlayerActivity.createIntent(mContext, vid,PlayerActivity.VIDEO_BY_ID));
                }
            }

        }
    }

    @Override
    public void onItemClick(View v, int position) {

    }
}
