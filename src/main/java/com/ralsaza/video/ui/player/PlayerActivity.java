/*
 * Hosts a two-tab pager holding a short video list and an album tab, both driven by an id and a
 * lookup mode read from the launching intent. The mode sets the upload type and train id that
 * uploadVideoTime later sends through the presenter, along with the logged-in user's id. Activity
 * resume, pause, destroy, back presses and playback callbacks go to whichever tab the adapter last
 * made primary. Destruction also unregisters the network receiver and releases all video players.
 */
package com.ralsaza.video.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.network.NetBroadcastReceiver;
import com.ralsaza.video.util.PermissionChecker;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;

public class PlayerActivity extends BaseActivity implements PlayerView {
    /**
     * Tab titles in pager order; their count sets getCount, so index 0 is the short video list and
     * index 1 is the album.
     */
    private static String[] TAB_TITLE = {"短视频", "专辑"};
    private static String VIDEO_ID = "video_id";
    private static String VIDEO_TYPE = "video_type";
    /**
     * Lookup modes passed as videoType to createIntent; zero is the missing-extra default that
     * makes onCreate finish.
     */
    public static int VIDEO_BY_ID = 1;
    public static int VIDEO_BY_UID = 2;
    public static int VIDEO_BY_CATE_ID = 3;
    public static int VIDEO_BY_TRAIN_ID = 4;
    public static int VIDEO_BY_NEWST_ID = 5;//查看最新视频

    private FragmentViewPageAdapter mViewPageAdapter;

    private PlayerPre mPresenter;
    private ScrollEnableViewPager mViewPager;

    private AlbumFragment albumFragment;
    private ShortVideoListFragment shortVideoListFragment;

    private NetBroadcastReceiver netBroadcastReceiver;

    public String mVideoId;
    public int mVideoType;
    /**
     * Sent with each playback-time upload: "1" by default, "2" for a train lookup and "3" for a
     * user lookup; mTrainId stays empty except in train mode, where it holds the id.
     */
    private String mUploadType = "1";
    private String mTrainId = "";

    /**
     * Builds the launch intent; onCreate reads both extras back and finishes when the id is empty
     * or the type is zero.
     */
    public static Intent createIntent(Context context, String videoId, int videoType) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(VIDEO_ID, videoId);
        intent.putExtra(VIDEO_TYPE, videoType);
        return intent;
    }

    @Override
    protected void initData() {
        mPresenter = new PlayerPre(this);
        isStoragePermissionOK();
        initImageLoader();
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake and stops the soft keyboard from resizing the layout while this
        // screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // From Android N, connectivity broadcasts reach only receivers registered at run time, so
        // the receiver is registered here and stays null on older versions; onDestroy unregisters
        // it only when set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netBroadcastReceiver = new NetBroadcastReceiver();
            registerReceiver(netBroadcastReceiver, filter);
        }

        mVideoId = getIntent().getStringExtra(VIDEO_ID);
        mVideoType = getIntent().getIntExtra(VIDEO_TYPE, 0);
        // Example: type 4 with id "7" gives upload type "2" and train id "7"; type 2 gives "3"
        // with an empty train id; any other type keeps "1".
        if (mVideoType == VIDEO_BY_TRAIN_ID) {
            mUploadType = "2";
            mTrainId = mVideoId;
        } else if (mVideoType == VIDEO_BY_UID) {
            mUploadType = "3";
        }
        if (TextUtils.isEmpty(mVideoId)) {
            finish();
        }
        if (mVideoType == 0) {
            finish();
        }

    }

    /**
     * Returns true below API 23, where storage access is granted at install, and otherwise asks
     * PermissionChecker; a missing permission only shows a toast.
     */
    public boolean isStoragePermissionOK() {
        boolean hasPermission = true;
        PermissionChecker permissionChecker = new PermissionChecker(this);
        if (Build.VERSION.SDK_INT >= 23) {
            hasPermission = permissionChecker.isStoragePermissionOK();
        }
        if (!hasPermission) {
            Toast.makeText(this, "Storage permissions is necessary !!!",
                    Toast.LENGTH_SHORT).show();
        }
        return hasPermission;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the primary tab is told about resume; the adapter is null until initView, and its
        // current tab is null until the pager first sets a primary page.
        if (mViewPageAdapter != null && mViewPageAdapter.getCurrentFragment() != null) {
            mViewPageAdapter.getCurrentFragment().onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mViewPageAdapter != null && mViewPageAdapter.getCurrentFragment() != null) {
            mViewPageAdapter.getCurrentFragment().onActivityPause();
        }
    }

    @Override
    public void onDestroy() {
        // The current tab is notified before the base teardown runs; all video players are
        // released last, after the receiver is unregistered.
        if (mViewPageAdapter != null && mViewPageAdapter.getCurrentFragment() != null) {
            mViewPageAdapter.getCurrentFragment().onActivityDestroy();
        }
        super.onDestroy();
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Once the pager exists the back press goes wholly to the current tab, and the activity's
        // own back handling is not called.
        if (mViewPageAdapter != null) {
            mViewPageAdapter.getCurrentFragment().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the shared ImageLoader singleton with an app-specific cache folder, a 50 MB disk
     * limit (50*1024*1024 = 52428800 bytes) capped at 100 files, and a 2 MB memory LRU.
     */
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "e_shield");
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .build();
        ImageLoader.getInstance().init(configuration);

    }


    private void initView() {
        mViewPager = (ScrollEnableViewPager) findViewById(R.id.view_pager);
        // A limit of two offscreen pages keeps both tabs alive at once, so switching tabs does not
        // rebuild either fragment.
        mViewPager.setOffscreenPageLimit(2);
        mViewPageAdapter = new FragmentViewPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPageAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Index 1 is the album tab; the smooth scroll ends in setPrimaryItem pausing the old tab and
     * resuming the new one.
     */
    public void goToAblumFragment() {
        mViewPager.setCurrentItem(1, true);
    }

    public void goToShortVideoFragment() {
        mViewPager.setCurrentItem(0, true);
    }


    public void showTopView(int position, String trainName, TextView tv) {
        this.mViewPageAdapter.getCurrentFragment().showTopView(position, trainName, tv);
    }

    public void videoPlayComplete() {
        this.mViewPageAdapter.getCurrentFragment().videoPlayComplete();
    }


    public void collectVideo(String userid, String videoId) {
        mPresenter.collectVideo(userid, videoId);
    }

    /**
     * Forwards only to the album tab and does nothing before the adapter has created it.
     */
    public void updateAlbumData(String mAlbumStatus) {
        if (albumFragment != null) {
            albumFragment.updateDataInfo(mAlbumStatus);
        }
    }

    /**
     * 获取视频问题
     *
     * @param cateId
     */
    public void getVideoQuestion(String cateId) {
        if (shortVideoListFragment != null) {
            shortVideoListFragment.getVideoQuestion(cateId);
        }
    }

    /**
     * Example: "12--30" uploads video 12 with duration 30 under the current upload type and train
     * id; "12" or "1--2--3" splits to the wrong count and is dropped.
     */
    public void uploadVideoTime(String s) {
        if (!TextUtils.isEmpty(s)) {
            Log.e("uploadVideoTime", s);
            // expected format: "<videoId>--<duration>"
            String[] message = s.split("--");
            if (message.length != 2) {
                return;
            }
            mPresenter.uploadVideoTime(UserDao.getLoginInfo().getUser_id(), message[0], message[1], mUploadType, mTrainId);
        }
    }

    /**
     * Creates both tab fragments in its constructor and stores them in the activity fields, then
     * tracks which one is primary so that lifecycle calls can be routed to it.
     */
    private class FragmentViewPageAdapter extends FragmentStatePagerAdapter {
        private FragmentLifecycle mCurrentFragment;

        public FragmentViewPageAdapter(FragmentManager fm) {
            super(fm);
            shortVideoListFragment = new ShortVideoListFragment();
            albumFragment = new AlbumFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLE[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to the two tabs; the null default is not reached while
            // getCount returns two.
            switch (position) {
                case 0:
                    return shortVideoListFragment;
                case 1:
                    return albumFragment;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pager reuses the restored tabs, so the fields follow them.
            Object fragment = super.instantiateItem(container, position);
            // Any position other than 0 is cast as the album tab, which holds only while there are
            // two pages.
            if (position == 0) {
                shortVideoListFragment = (ShortVideoListFragment) fragment;
            } else {
                albumFragment = (AlbumFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLE.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this repeatedly for the same page, so the pause/resume pair runs
            // only when the primary object changes; the first call has no previous tab to pause,
            // and every page must implement FragmentLifecycle for the cast.
            if (getCurrentFragment() != object) {
                if (mCurrentFragment != null) {
                    mCurrentFragment.onFragmentPause();
                }
                mCurrentFragment = ((FragmentLifecycle) object);
                mCurrentFragment.onFragmentResume();
            }
            super.setPrimaryItem(container, position, object);

        }

        public FragmentLifecycle getCurrentFragment() {
            return mCurrentFragment;
        }
    }

    /**
     * Layout that must contain the view_pager id that initView looks up.
     */
    @Override
    protected int getViewId() {
        return R.layout.activity_player;
    }
}
