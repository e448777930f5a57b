/*
 * Binds a list of video items to RecyclerView rows, each holding a CustomVideo player configured
 * through a per-row MyGSYVideoOptionBuilder. onBindViewHolder fills the row's text and cover,
 * wires its buttons to PlayerActivity, and builds the player with progress and lifecycle
 * callbacks; only the row at the constructor's play position starts playing on bind. All rows
 * share the mVideoDucation string, which the progress listener writes and the prepare and
 * completion callbacks upload through uploadVideoTime and then clear. setVideoHengping and
 * setVideoShuping switch a row between a rotated and an upright layout and toggle the fragment's
 * mIvQuitPlay.
 */
package com.ralsaza.video.ui.player;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.ShareDialog;
import com.ralsaza.video.dialog.ShowShortDescDialog;
import com.ralsaza.video.model.VideoDetailInfoBean.VideoInfoBean;
import com.ralsaza.video.player.CustomVideo;
import com.ralsaza.video.player.MyGSYVideoOptionBuilder;
import com.ralsaza.video.util.ShareHelp;
import com.ralsaza.video.widget.LoadingCustomView;
import com.ralsaza.video.widget.MyGSYVideoType;
import com.ralsaza.video.widget.VerticalProgressBar;
import com.ralsaza.video.widget.tools.RxShineButton;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.util.HashMap;
import java.util.List;

public class ShortVideoListAdapter extends RecyclerView.Adapter<ShortVideoListAdapter.ViewHolder> {
    /**
     * One dialog field shared by all rows, so showing a description from any row, or finishing any
     * video, acts on the same instance.
     */
    private ShowShortDescDialog descDialog;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the inflated
        // tree is then rescaled by the screen width factor.
        View holderRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_short_video, parent, false);
        RelayoutViewTool.relayoutViewWithScale(holderRootView, MyApplication.mScreenWidthScale);
        return new ViewHolder(holderRootView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // The list is the one passed to the constructor, held by reference, so pos must stay below
        // its current size.
        final VideoInfoBean videoItem = mItemList.get(pos);
        // Paths and id are stored on the holder so the player build below and later callbacks read
        // this bind's values.
        holder.videoPath = StringUtil.trimString(videoItem.getVideo_url());
        holder.coverPath = StringUtil.trimString(videoItem.getThumb());
        holder.videoId = videoItem.getId();

        // 判断是新的视频就要去掉横屏的标题栏
        holder.holderRootView.setTag(pos);
        // A video_type of "2" shows the hengping label and button and passes 0 to setShowType; any
        // other value, null included, passes -4 and hides both, so a recycled row never keeps the
        // previous item's state.
        if ((Integer) holder.holderRootView.getTag() == pos && "2".equals(videoItem.getVideo_type())) {
            holder.mTvVideoHengping.setVisibility(View.VISIBLE);
            holder.mIvVideoHengping.setVisibility(View.VISIBLE);
            new MyGSYVideoType().setShowType(0);
        } else {
            new MyGSYVideoType().setShowType(-4);
            holder.mTvVideoHengping.setVisibility(View.GONE);
            holder.mIvVideoHengping.setVisibility(View.GONE);
        }

        holder.mSdVideoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.goToAblumFragment();
            }
        });
        holder.mIvVideoCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the logged-in user's id with this item's id, so the click relies on
                // UserDao having login info.
                mActivity.collectVideo(UserDao.getLoginInfo().getUser_id(), videoItem.getId());
            }
        });
        holder.mIvVideoCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's comment-count TextView so the activity's view can update this
                // row's count.
                mActivity.showTopView(1, videoItem.getId(), holder.mTvCommentCount);
            }
        });
        holder.mIvVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(mActivity);
                shareDialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void selectShare(int type) {
                        // Share URL and image come from the application-wide shareDataBean; only
                        // the platform type varies with the dialog choice, and the listener
                        // reports success, error or cancel as a toast.
                        new ShareHelp().shareVideo(type, MyApplication.shareDataBean.getShareUrl(), MyApplication.shareDataBean.getShareImg(),  "专业短视频，女神陪伴您，轻松学安全。", "邀您体验e安盾", new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                mActivity.toastShort("分享成功");
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                mActivity.toastShort("分享错误");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                mActivity.toastShort("分享取消");
                            }
                        });
                    }
                });
                shareDialog.show();
            }
        });

        // 封面图片
        holder.mSdVideoAlbum.setImageURI(Uri.parse("" + videoItem.getThumb()));
        // 收藏
        holder.mIvVideoCollect.setChecked("1".equals("" + videoItem.getCollection_status()));
        // 标题
        holder.mTvShortTitle.setText(StringUtil.trimString(videoItem.getTitle()));
        // 分类
        if (!TextUtils.isEmpty(videoItem.getCateInfo())) {
            // A non-empty category is shown with a leading "#"; null or empty falls to the else
            // branch, which blanks the text so a recycled row shows no stale category.
            holder.mTvShortType.setText("#" + StringUtil.trimString(videoItem.getCateInfo()));
        } else {
            holder.mTvShortType.setText("");
        }
        // 查看简述
        holder.mTvLookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before reassigning matters: once the field points at the new dialog,
                // an old one still showing could no longer be closed by this adapter.
                if (descDialog != null && descDialog.isShowing()) {
                    descDialog.dismiss();
                }
                descDialog = new ShowShortDescDialog(mActivity, videoItem.getTitle(), videoItem.getIntroduction());
                descDialog.show();
            }
        });


        holder.gsyVideoPlayer.loadCoverImage(holder.coverPath, 0);

        holder.gsyVideoPlayer.initUIState();

        // The builder belongs to the holder and is reused on every bind, so each bind overwrites
        // URL, tag, position and both listeners before build applies them to this row's player;
        // tag and position are both set from pos.
        holder.gsyVideoOptionBuilder.setUrl(holder.videoPath)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setVideoTitle("")
                .setThumbPlay(true)
                .setPlayTag(pos+"")
                .setNeedShowWifiTip(true)
                .setLooping(false)
                .setPlayPosition(pos)
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        // progress runs 0 to 100; the upright bar takes a fraction and the
                        // vertical bar the raw value, for example 45 gives 0.45 and 45.0.
                        holder.mPbProgress.setProgress(1.0f * progress / 100);
                        holder.mPbProgress1.setProgress((float) progress);
                        Log.e("videoPlay", "onProgressprogress----"  + progress +  "secProgress----"  + secProgress +  "currentPosition----"  + currentPosition +  "duration----"  + duration);
                        // Math.ceil returns a double, so id "12" at 61500 ms becomes "12--62.0";
                        // the field is overwritten on every tick and keeps only the latest
                        // position.
                        mVideoDucation = videoItem.getId() + "--" + Math.ceil(currentPosition * 1.0 / 1000);
                    }
                })
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Whatever the last progress tick wrote is uploaded here and then cleared,
                        // so a value left by the previous playback is reported when the next video
                        // becomes ready.
                        Log.e("videoPlay", "" + mVideoDucation);
                        mActivity.uploadVideoTime(mVideoDucation);
                        mVideoDucation = "";
                        // Sound is turned back on only when the player is not in fullscreen.
                        if (!holder.gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            //取消静音
                            GSYVideoManager.instance().setNeedMute(false);
                        }
                        // The category comes from the prepared video's own item (videoItem),
                        // not from whichever holder was attached last.
                        mActivity.updateAlbumData(videoItem.getCate_id());
                        // Both the album data and the question lookup use the category id of the
                        // item bound to this row.
                        mActivity.getVideoQuestion(videoItem.getCate_id());
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // 上报时长
                        if (null != videoItem && null != videoItem.getDuration()) {
                            // On completion the item's full duration replaces the last progress
                            // position, for example "30.2" gives "id--31.0"; a null duration
                            // leaves the progress string in place, and a non-numeric one makes
                            // parseDouble throw NumberFormatException.
                            mVideoDucation = (videoItem.getId() + "--" +  Math.ceil(Double.parseDouble(videoItem.getDuration())));
                        }
                        mActivity.uploadVideoTime(mVideoDucation);
                        mVideoDucation = "";

                        // 隐藏描述
                        if (descDialog != null && descDialog.isShowing()) {
                            descDialog.dismiss();
                        }

                        mActivity.videoPlayComplete();
                    }
                })
                .build(holder.gsyVideoPlayer);

        holder.mIvVideoHengping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoHengping(holder);
            }
        });

        // Every bind forces the upright layout, undoing rotation and scaling left on a recycled
        // holder by setVideoHengping.
        setVideoShuping(holder);

        // mPlayPosition is assigned only in the constructor, so autoplay on bind targets one fixed
        // position for the adapter's life.
        if (mPlayPosition == pos) {
            //直接自动播放
            holder.gsyVideoPlayer.startPlayLogic();
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // Records the most recently attached holder; setCurViewHolder lets the caller replace it.
        mCurViewHolder = holder;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
    }

    // 设置当前加载的viewholder
    public void setCurViewHolder(ViewHolder curViewHolder) {
        this.mCurViewHolder = curViewHolder;
    }

    public void onPlayPuse() {
        // The holder only gates the call; pause and start act on the media player held by the
        // shared GSYVideoManager, whichever row it belongs to.
        if (mCurViewHolder != null && GSYVideoManager.instance() != null && GSYVideoManager.instance().getMediaPlayer() != null) {
            GSYVideoManager.instance().getMediaPlayer().pause();
        }
    }

    public void onPlayStart() {
        if (mCurViewHolder != null && GSYVideoManager.instance() != null && GSYVideoManager.instance().getMediaPlayer() != null) {
            GSYVideoManager.instance().getMediaPlayer().start();
        }
    }

    /**
     * Inner rather than static because the constructor reads mActivity, which the adapter
     * constructor sets before any holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View holderRootView;
        String videoPath;               //视频地址
        String videoId;               // 视频id
        String coverPath;               //封面地址
        CustomVideo gsyVideoPlayer;            //视频播放组件
        /**
         * Created once per holder and rebuilt into the same player on each bind.
         */
        MyGSYVideoOptionBuilder gsyVideoOptionBuilder;   //视频配置组件
        SimpleDraweeView mSdVideoAlbum;   //专辑封面
        RxShineButton mIvVideoCollect; //收藏
        ImageView mIvVideoCommon; //评论
        ImageView mIvVideoShare; //分享
        ImageView mIvVideoHengping; //横屏
        TextView mTvVideoHengping; //横屏

        TextView mTvCommentCount; //评论数量
        TextView mTvShortTitle; //短视频标题
        TextView mTvShortType; //短视频分类
        TextView mTvLookDesc; //查看描述
        /**
         * Visible only in the upright layout; mPbProgress1 is visible only in the rotated one.
         */
        LoadingCustomView mPbProgress; //播放进度
        VerticalProgressBar mPbProgress1; //播放进度
        LinearLayout mLlToolsRootView; //工具栏
        RelativeLayout mRlInfoRootView; //视频信息背景栏
        /**
         * Shown only in the rotated layout; its click listener is installed by setVideoHengping.
         */
        private final ImageView mIvBackShuping; //回到竖屏

        public ViewHolder(View itemView) {
            super(itemView);
            holderRootView = itemView;
            gsyVideoPlayer = (CustomVideo) itemView.findViewById(R.id.video_item_player);
            gsyVideoOptionBuilder = new MyGSYVideoOptionBuilder();
            mSdVideoAlbum = (SimpleDraweeView) holderRootView.findViewById(R.id.sd_video_album);
            mIvVideoCollect = (RxShineButton) holderRootView.findViewById(R.id.iv_video_collect);
            // The collect button is initialised with the activity as soon as it is found.
            mIvVideoCollect.init(mActivity);
            mIvVideoCommon = (ImageView) holderRootView.findViewById(R.id.iv_video_common);
            mIvVideoShare = (ImageView) holderRootView.findViewById(R.id.iv_video_share);
            mIvVideoHengping = (ImageView) holderRootView.findViewById(R.id.iv_video_hengping);
            mTvVideoHengping = (TextView) holderRootView.findViewById(R.id.tv_video_hengping);
            mSdVideoAlbum = (SimpleDraweeView) holderRootView.findViewById(R.id.sd_video_album);
            mSdVideoAlbum = (SimpleDraweeView) holderRootView.findViewById(R.id.sd_video_album);
            mTvCommentCount = (TextView) holderRootView.findViewById(R.id.tv_video_comment_count);
            mTvShortTitle = (TextView) holderRootView.findViewById(R.id.tv_short_title);
            mTvShortType = (TextView) holderRootView.findViewById(R.id.tv_short_type);
            mTvLookDesc = (TextView) holderRootView.findViewById(R.id.tv_look_desc);
            mPbProgress = (LoadingCustomView) holderRootView.findViewById(R.id.pb_progress);
            mPbProgress1 = (VerticalProgressBar) holderRootView.findViewById(R.id.pb_progress1);
            mLlToolsRootView = (LinearLayout) holderRootView.findViewById(R.id.ll_tools_root_view);
            mRlInfoRootView = (RelativeLayout) holderRootView.findViewById(R.id.rl_info_root_view);
            mIvBackShuping = (ImageView) holderRootView.findViewById(R.id.iv_back_shuping);

        }
    }

    private ViewHolder mCurViewHolder;
    private PlayerActivity mActivity;
    private List<VideoInfoBean> mItemList;
    /**
     * Adapter position that starts playback automatically when bound.
     */
    private int mPlayPosition;
    /**
     * Held so the layout switches can hide or show its mIvQuitPlay.
     */
    private ShortVideoListFragment mShortVideoListFragment;

    public ShortVideoListAdapter(ShortVideoListFragment shortVideoListFragment, List<VideoInfoBean> itemList, PlayerActivity activity, int playPos) {
        this.mItemList = itemList;
        this.mActivity = activity;
        this.mPlayPosition = playPos;
        this.mShortVideoListFragment = shortVideoListFragment;
    }

    /**
     * Hides the tool and info bars, swaps which progress bar is visible and shows the back button
     * before transforming the player.
     */
    private void setVideoHengping(final ViewHolder holder) {
        holder.mLlToolsRootView.setVisibility(View.GONE);
        holder.mRlInfoRootView.setVisibility(View.GONE);
        holder.mPbProgress.setVisibility(View.GONE);
        holder.mPbProgress1.setVisibility(View.VISIBLE);
        holder.mIvBackShuping.setVisibility(View.VISIBLE);
        holder.gsyVideoPlayer.setRotation(90);
        // The f suffix keeps the division in floating point: 16/9f is about 1.78, while 16/9 would
        // be the integer 1 and leave the player unscaled.
        holder.gsyVideoPlayer.setScaleX(16/9f);
        holder.gsyVideoPlayer.setScaleY(16/9f);
        // The load image and start button have their own scale reset to 1 so only the player's
        // transform is applied.
        holder.gsyVideoPlayer.mIvLoadImg.setScaleX(1f);
        holder.gsyVideoPlayer.mIvLoadImg.setScaleY(1f);
        holder.gsyVideoPlayer.mStartButton.setScaleX(1);
        holder.gsyVideoPlayer.mStartButton.setScaleY(1);
        // A new listener replaces the previous one on each call, always bound to this holder.
        holder.mIvBackShuping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoShuping(holder);
            }
        });
        mShortVideoListFragment.mIvQuitPlay.setVisibility(View.GONE);
    }

    /**
     * Restores each property that setVideoHengping changes, in the same order, with rotation 0 and
     * scale 1.
     */
    private void setVideoShuping(ViewHolder holder) {
        holder.mLlToolsRootView.setVisibility(View.VISIBLE);
        holder.mRlInfoRootView.setVisibility(View.VISIBLE);
        holder.mPbProgress.setVisibility(View.VISIBLE);
        holder.mPbProgress1.setVisibility(View.GONE);
        holder.mIvBackShuping.setVisibility(View.GONE);
        holder.gsyVideoPlayer.setRotation(0);
        holder.gsyVideoPlayer.setScaleX(1f);
        holder.gsyVideoPlayer.setScaleY(1f);
        holder.gsyVideoPlayer.mIvLoadImg.setScaleX(1f);
        holder.gsyVideoPlayer.mIvLoadImg.setScaleY(1f);
        holder.gsyVideoPlayer.mStartButton.setScaleX(1);
        holder.gsyVideoPlayer.mStartButton.setScaleY(1);
        mShortVideoListFragment.mIvQuitPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by all rows in the form "id--seconds.0"; an empty string means nothing has been
     * recorded since the last upload.
     */
    public String mVideoDucation = "";

}
