/*
 * Shows a full-screen splash image for MAX_SHOW_TIME, then opens the login screen when no login
 * info is stored and the main screen otherwise, and closes itself. onCreate makes the window full
 * screen. When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, onCreate calls
 * finishAllActivity and stops there. initData hides the pager and the first-time layout, leaving
 * the normal layout with its image, and posts the timeout runnable on a Handler. onDestroy removes
 * that runnable so a destroyed splash does not start another screen.
 */
package com.ralsaza.video.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.ui.login.LoginByCodeActivity;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.widget.viewpager.DotLinearLayout;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds passed to postDelayed, so the splash stays up for 2 seconds before
     * startMainActivity runs.
     */
    private final static int MAX_SHOW_TIME = 2000;
    @BindView(R.id.splash_rl_first_time)
    public View rlFistTime;
    @BindView(R.id.splash_rl_normal)
    public View rlNormal;
    @BindView(R.id.splash_img_normal)
    public SimpleDraweeView mSimpleDraweeView;
    @BindView(R.id.splash_view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.splash_circle_indicator)
    DotLinearLayout mPageIndicator;
    private final ArrayList<Integer> mImgIds = new ArrayList<Integer>();
    private Handler mHandler;
    @BindView(R.id.rl_splash_root_view)
    public View mRootView;

    /**
     * runnable , show view pager
     */
    private final Runnable showVpViewRunnable = new Runnable() {
        public void run() {
            if (mViewPager != null) {
                rlNormal.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                mPageIndicator.setVisibility(View.VISIBLE);
                mRootView.setBackgroundResource(R.color.color_white);
            }
        }
    };
    /**
     * Posted once from initData; running it routes onward and finishes this activity.
     */
    private final Runnable mRunnableOnTimeout = new Runnable() {

        @Override
        public void run() {
            startMainActivity();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is on the window before the base class does its
        // own setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        UserDao.clearVersioninfo();
        // Bitmask test: any nonzero result means the intent brought an existing task to the front,
        // and the splash flow is skipped.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finishAllActivity();
            return;
        }
    }

    @Override
    protected void initData() {
        mViewPager.setVisibility(View.GONE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Created with no looper argument, so it uses the calling thread's looper and the timeout
        // runnable runs on that thread.
        mHandler = new Handler();
        UserDao.getFirstEnter();
        mSimpleDraweeView.setImageURI(Uri.parse("res:///2131231174"));
        rlFistTime.setVisibility(View.GONE);
        // set the handler timeout
        mHandler.postDelayed(mRunnableOnTimeout, MAX_SHOW_TIME);
    }

    // start the login page if not logged in, otherwise the main page
    public void startMainActivity() {
        if (UserDao.getLoginInfo() == null) {
            startActivity(new Intent(this, LoginByCodeActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnableOnTimeout);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_splash;
    }
}
