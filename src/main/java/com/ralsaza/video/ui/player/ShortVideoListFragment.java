/*
 * Shows a vertically paged list of short videos, one full-screen item at a time. At view creation
 * it picks one presenter loader from the host PlayerActivity's video type. The result comes back
 * through getVideoInfoListOk, which merges the earlier items, the current video and the later
 * items, builds the adapter and jumps to the current video. Scrolling starts playback once a
 * single new item settles on screen. When a video completes, the replay/next panel shows; if a
 * question was loaded, a four-second countdown runs first and then a text or picture answer dialog
 * opens. The fragment and activity pause and resume callbacks share the isLocalShow flag and the
 * timer state to decide whether playback resumes.
 */
package com.ralsaza.video.ui.player;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.dialog.AnswerPicDialog;
import com.ralsaza.video.dialog.AnswerTextDialog;
import com.ralsaza.video.dialog.CommonSheetDialog;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.model.VideoDetailInfoBean;
import com.ralsaza.video.network.NetBroadcastReceiver;
import com.ralsaza.video.player.CustomVideo;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListFragment extends BaseFragment implements FragmentLifecycle, View.OnClickListener, ShortVideoView {

    /**
     * Static, so it is shared by all instances; onActivityDestroy sets it back to null.
     */
    public static NetBroadcastReceiver.NetChangeListener listener;

    private ImageView mIvVideoPlay;
    private ImageView mIvVideoNext;
    private LinearLayout mLlVideoCompleteView;
    private TextView mTvCountTime;
    private Button mBtRepeatPlay;
    private Button mBtEnterNext;
    private Dialog mQuestionDialog;
    private RecyclerView mVideoList;
    private RelativeLayout mRlReplayOrNext;
    private LinearLayoutManager layoutManager;
    private volatile boolean mShouldPlay;
    private int mCurrentPosition = -1;
    /**
     * Refreshed by onScrolled from the layout manager; replay reads firstVisibleItem to update
     * mRecordItem.
     */
    int firstVisibleItem;
    int lastVisibleItem;
    /**
     * Adapter position whose player was last started, or -1 before any. It stops onScrolled from
     * restarting the same item on every scroll callback.
     */
    int mRecordItem = -1;
    /**
     * True while the fragment is shown. onFragmentPause clears it so that a countdown finishing in
     * the background opens no question dialog.
     */
    private boolean isLocalShow = true;
    public ImageView mIvQuitPlay;
    private PlayerActivity mActivity;
    private ShortVideoPre mPresenter;
    private ShortVideoListAdapter mShortVideoListAdapter;
    /**
     * Question for the current video. Null means there is no quiz, so videoPlayComplete shows the
     * replay/next panel directly instead of starting the countdown.
     */
    private QuestionBean mQuestionData;
    private CountDownTimer mCountDownTimer;
    private List<VideoDetailInfoBean.VideoInfoBean> mItemList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    protected void initViews(View parent) {
        mVideoList = parent.findViewById(R.id.video_list);
        mRlReplayOrNext = parent.findViewById(R.id.Rl_replay_or_next);
        mIvVideoPlay = parent.findViewById(R.id.iv_video_replay);
        mIvVideoNext = parent.findViewById(R.id.iv_video_next);
        mLlVideoCompleteView = parent.findViewById(R.id.ll_root_video_complete);
        mTvCountTime = parent.findViewById(R.id.tv_count_time);
        mBtRepeatPlay = parent.findViewById(R.id.bt_repeat_play);
        mBtEnterNext = parent.findViewById(R.id.bt_enter_next);
        initShortVideoData();
    }

    /**
     * Requests arrive asynchronously and land in getVideoInfoListOk. A video type matching none of
     * the branches sends no request, so the list is never built.
     */
    private void initShortVideoData() {
        mActivity = (PlayerActivity) getActivity();
        mPresenter = new ShortVideoPre(this);
        if (mActivity.mVideoType == PlayerActivity.VIDEO_BY_ID) {
            mPresenter.getShortVideoListInfo(mActivity.mVideoId);
        } else if (mActivity.mVideoType == PlayerActivity.VIDEO_BY_UID) {
            mPresenter.getTestVideoInfo();
        } else if (mActivity.mVideoType == PlayerActivity.VIDEO_BY_CATE_ID) {
            mPresenter.getQuestionVideoInfo(mActivity.mVideoId);
        } else if (mActivity.mVideoType == PlayerActivity.VIDEO_BY_TRAIN_ID) {
            mPresenter.getTrainVideoInfo(mActivity.mVideoId);
        } else if (mActivity.mVideoType == PlayerActivity.VIDEO_BY_NEWST_ID) {
            mPresenter.getNewstVideoInfo(mActivity.mVideoId);
        }
    }

    /**
     * Runs only after data has arrived, because the adapter needs mItemList. beforeCount is the
     * number of items placed before the current video.
     */
    private void initView(View parent, int beforeCount) {
        mIvQuitPlay = parent.findViewById(R.id.iv_quit_play);
        mIvQuitPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mVideoList.setLayoutManager(layoutManager);
        mVideoList.setHasFixedSize(true);
        // Snapping makes each fling settle on exactly one item, which is what lets onScrolled see
        // firstVisibleItem equal to lastVisibleItem.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mVideoList);
        mShortVideoListAdapter = new ShortVideoListAdapter(this, mItemList, (PlayerActivity) getActivity(), beforeCount);
        mVideoList.setAdapter(mShortVideoListAdapter);
        mVideoList.addOnScrollListener(mOnScrollListener);
        mBtRepeatPlay.setOnClickListener(this);
        mBtEnterNext.setOnClickListener(this);
        mIvVideoPlay.setOnClickListener(this);
        mIvVideoNext.setOnClickListener(this);
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Log.e("onScrollStateChanged", "mRecordItem: " + mRecordItem + "firstVisibleItem: " + firstVisibleItem + "  lastVisibleItem: " + lastVisibleItem);
                Log.e("onScrollStateChanged", "mRecordItem: " + mRecordItem + "firstVisibleItem: " + firstVisibleItem + "  lastVisibleItem: " + lastVisibleItem);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Start playback once a single new item fills the screen
            if (firstVisibleItem == lastVisibleItem) {
                // For example, after swiping from item 0 to item 1, positions 0 and 1 are both
                // visible during the drag and nothing happens. Once the list settles, first and
                // last are both 1, which differs from the recorded 0, so the first attached
                // child's player starts and 1 is recorded.
                if (mRecordItem != firstVisibleItem) {
                    CustomVideo customVideo = (CustomVideo) recyclerView.getChildAt(0).findViewById(R.id.video_item_player);
                    if (customVideo != null) {
                        customVideo.startPlayLogic();
                        mRecordItem = firstVisibleItem;
                    }
                }
            }
            Log.e("onScrollStateChanged", "mRecordItem: " + mRecordItem + "----firstVisibleItem: " + firstVisibleItem + "  lastVisibleItem: " + lastVisibleItem);
        }
    };

    @Override
    public void onClick(View view) {
        // The two buttons belong to the countdown view, so they cancel the running timer before
        // acting. The two icons on the replay panel skip that step.
        if (view == mBtRepeatPlay) {
            //重播
            mRlReplayOrNext.setVisibility(View.GONE);
            stopCountDownTime();
            replay();
        } else if (view == mBtEnterNext) {
            mRlReplayOrNext.setVisibility(View.GONE);
            stopCountDownTime();
            watchNext();
        } else if (view == mIvVideoPlay) {
            mRlReplayOrNext.setVisibility(View.GONE);
            replay();
        } else if (view == mIvVideoNext) {
            mRlReplayOrNext.setVisibility(View.GONE);
            watchNext();
        }
    }

    /**
     * 视频播放完成回调
     */
    @Override
    public void videoPlayComplete() {
        // The completion callback can arrive after the fragment has lost its context. In that case
        // it returns without touching any views.
        if (mContext == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) mVideoList.getLayoutManager();
        // The fully visible item is the one that just finished. With 5 items and position 4, 4 + 1
        // == 5, so it counts as the last item and the next icon is hidden.
        int itemPosition = manager.findLastCompletelyVisibleItemPosition();
        boolean isLast = false;
        if (itemPosition + 1 == mItemList.size()) {
            mIvVideoNext.setVisibility(View.GONE);
            isLast = true;
        } else {
            mIvVideoNext.setVisibility(View.VISIBLE);
        }
        if (mQuestionData == null) {
            mRlReplayOrNext.setVisibility(View.VISIBLE);
        } else {
            mLlVideoCompleteView.setVisibility(View.VISIBLE);
            startCountDownTime(isLast);
        }
    }

    @Override
    public void showTopView(int contentViewHeight, String text, TextView textView) {
        CommonSheetDialog sheetDialog = new CommonSheetDialog((BaseActivity) getActivity(), text, textView);
        sheetDialog.show();
    }

    /**
     * The timer runs for 4000 ms and ticks each second. Integer division shows whole seconds left,
     * so 2500 ms shows "2".
     */
    private void startCountDownTime(boolean isLast) {
        mCountDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                mTvCountTime.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Clearing the timer first hides the countdown view and sets mCountDownTimer to
                // null, which onFragmentResume checks. The replay panel shows even when the
                // fragment is hidden.
                stopCountDownTime();
                mRlReplayOrNext.setVisibility(View.VISIBLE);
                if (!isLocalShow) return;
                if (mQuestionData != null) {
                    // Type "1" opens the text dialog and "2" the picture dialog; any other type
                    // opens none. The dialog cannot be cancelled, so it must be closed from
                    // inside.
                    if ("1".equals(mQuestionData.getType())) {
                        mQuestionDialog = new AnswerTextDialog((BaseActivity) getActivity(), ShortVideoListFragment.this, mQuestionData, isLast);
                        mQuestionDialog.setCancelable(false);
                        mQuestionDialog.show();
                    } else if ("2".equals(mQuestionData.getType())) {
                        mQuestionDialog = new AnswerPicDialog((BaseActivity) getActivity(), ShortVideoListFragment.this, mQuestionData, isLast);
                        mQuestionDialog.setCancelable(false);
                        mQuestionDialog.show();
                    }
                }
            }
        }.start();
    }

    /**
     * The old question is cleared first so it cannot attach to the next video. In VIDEO_BY_UID
     * mode no question is requested, so completion always shows the replay panel.
     */
    public void getVideoQuestion(String videoId) {
        mQuestionData = null;
        if (mActivity.mVideoType == PlayerActivity.VIDEO_BY_UID) return;
        mPresenter.getVideoQuestion(videoId);
    }

    /**
     * Passes the host activity along because the presenter shows its medal dialog on it.
     */
    public void postAnswerResult(String videoId, String questionId, String answer, String option_id, String type, String score) {
        mPresenter.postAnswerResult(getActivity(), videoId, questionId, answer, option_id, type, score);
    }

    @Override
    public void getQuestionBeanOk(QuestionBean questionDetailInfo) {
        mQuestionData = questionDetailInfo;
    }

    /**
     * The completion view is hidden only when a timer exists. Setting the field to null marks "no
     * countdown running" for onFragmentResume.
     */
    private void stopCountDownTime() {
        if (mCountDownTimer != null) {
            mLlVideoCompleteView.setVisibility(View.GONE);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onFragmentPause() {
        // The flag is cleared before anything else so that a pending countdown finish skips its
        // dialog. The dialog is dismissed only once the adapter exists.
        isLocalShow = false;

        if (mShortVideoListAdapter != null) {
            mShortVideoListAdapter.onPlayPuse();
            if (mQuestionDialog != null && mQuestionDialog.isShowing()) {
                mQuestionDialog.dismiss();
            }
        }

    }

    @Override
    public void onFragmentResume() {
        isLocalShow = true;
        if (mShortVideoListAdapter != null && mRlReplayOrNext != null) {
            // Playback resumes only when neither the replay panel nor a countdown is active.
            // Otherwise a finished video would restart behind the panel.
            if (mRlReplayOrNext.getVisibility() != View.VISIBLE && mCountDownTimer == null) {
                mShortVideoListAdapter.onPlayStart();
            }
        }
    }

    @Override
    public void onActivityPause() {
        onFragmentPause();
    }

    @Override
    public void onActivityResume() {
        onFragmentResume();
    }

    @Override
    public void onActivityDestroy() {
        // The adapter's mVideoDucation is handed to the activity before the timer is stopped and
        // the static listener released.
        if (mShortVideoListAdapter != null) {
            PlayerActivity activity = (PlayerActivity) getActivity();
            if (activity != null) {
                activity.uploadVideoTime(mShortVideoListAdapter.mVideoDucation);
            }
        }
        stopCountDownTime();
        listener = null;
    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * Restarts the first attached child's player and records firstVisibleItem, so the next scroll
     * settle does not start it a second time.
     */
    public void replay() {
        mRlReplayOrNext.setVisibility(View.GONE);
        CustomVideo customVideo = (CustomVideo) mVideoList.getChildAt(0).findViewById(R.id.video_item_player);
        if (customVideo != null) {
            customVideo.startPlayLogic();
            mRecordItem = firstVisibleItem;
        }
    }

    public void watchNext() {
        mRlReplayOrNext.setVisibility(View.GONE);
        // For example, with 5 items at position 2 the list scrolls to 3; at position 4 the next
        // index is 5, equal to the size, so it shows a toast instead.
        int itemPosition = ((LinearLayoutManager) mVideoList.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        itemPosition++;
        if (itemPosition == mItemList.size()) {
            toastShort("当前已是最后一条视频");
        } else {
            mVideoList.smoothScrollToPosition(itemPosition);
        }
    }

    @Override
    public void getVideoInfoListOk(VideoDetailInfoBean data) {
        // Null up or down lists become empty. For example, 2 up, the current video and 3 down give
        // 6 items with the current video at index 2, which scrollToPosition(2) shows. Without a
        // current video the list is stored but no views are built.
        List<VideoDetailInfoBean.VideoInfoBean> allList = new ArrayList<>();
        List<VideoDetailInfoBean.VideoInfoBean> up = data.getUp();
        if (up == null) { up = new ArrayList<>();}
        VideoDetailInfoBean.VideoInfoBean videoInfo = data.getVideoInfo();
        List<VideoDetailInfoBean.VideoInfoBean> down = data.getDown();
        if (down == null) { down = new ArrayList<>();}
        allList.addAll(up);
        if (videoInfo != null) {allList.add(videoInfo);}
        allList.addAll(down);
        mItemList = allList;
        if (videoInfo != null) {
            initView(mRootView, up.size());
            mVideoList.scrollToPosition(up.size());
        }
    }
}
