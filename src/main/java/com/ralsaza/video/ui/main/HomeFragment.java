/*
 * Hosts the home tab: a toolbar with search and scan buttons, a ViewPager of pages from
 * HomePagerAdapter, and a top image. HomePre does all network work and reports back through the
 * HomeView callbacks. Share data is requested once, when the views are built, and stored in
 * MyApplication.shareDataBean. Each resume reloads the top image. It also runs the update check,
 * but only while UserDao has no saved version name. When a version answer arrives it is saved; if
 * it differs from "3.0.0", a dialog offers the download URL in a browser. The fragment must live
 * inside MainActivity, which it casts to for the toolbar and for scanning.
 */
package com.ralsaza.video.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.HomePagerAdapter;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.HomeIconBean;
import com.ralsaza.video.model.ShareDataBean;
import com.ralsaza.video.model.UpdateBean;
import com.ralsaza.video.ui.search.SearchActivity;

/**
 * 首页fragment
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeView {


    ViewPager mViewPager;
    Toolbar mToolbar;
    private ImageView mIvSearch;
    private ImageView mIvScan;
    private HomePre mPresenter;
    private AlertDialog mUpdataDialog;
    private SimpleDraweeView mSdHomeIcon;

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }


    @Override
    protected void initViews(View rootView) {
        // The presenter is created before the views are looked up. The share-data result is
        // delivered later on the main thread and only writes MyApplication.shareDataBean, so it
        // touches no views.
        mPresenter=new HomePre(this);
        mPresenter.getShareData();
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mSdHomeIcon=(SimpleDraweeView)rootView.findViewById(R.id.sd_home_icon);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_home_search);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_home_search);
        mIvScan = (ImageView) rootView.findViewById(R.id.iv_home_scan);
        // One handler, onClick, serves both toolbar buttons.
        mIvSearch.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        initToolBar();
        initViewPager();
    }

    @Override
    public void getShareData(ShareDataBean shareDataBean) {
        MyApplication.shareDataBean=shareDataBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The update check runs only while UserDao returns no version name. getVersionInfo stores
        // the server answer through saveVersionName.
        if(UserDao.getVersionName()==null)
            mPresenter.getUpdateVersion();
        // The top image is requested again on every resume.
        mPresenter.getHomeIcon();
    }

    private void initToolBar() {
        // The empty title keeps the default title text off the toolbar. The cast that follows
        // fails if the host activity is not MainActivity.
        mToolbar.setTitle("");
        ((MainActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    //首页pagerAdapter
    private void initViewPager() {
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getChildFragmentManager(), mContext);
        // Keeps one page on each side of the current page alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(homePagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with the two stored buttons. Search opens
        // SearchActivity; scan is handed to MainActivity.jumpToScan.
        if (v == mIvSearch) {
            startActivity(new Intent(mContext, SearchActivity.class));
        } else if (v == mIvScan) {
            ((MainActivity)getActivity()).jumpToScan();
        }
    }


    // 提示更新
    private void showUpdateDialog(final boolean isforce, String message, final String downLoadUrl) {

        // A dialog that is still showing is dismissed first, so only one update dialog is ever on
        // screen.
        if (mUpdataDialog != null && mUpdataDialog.isShowing()) {
            mUpdataDialog.dismiss();
            mUpdataDialog = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("发现新版本");
        // String concatenation turns a null message into the visible text "null".
        builder.setMessage("" + message);
        // This empty listener only makes the OK button exist. The real handler is attached to the
        // button after show(), because getButton returns it only then. Replacing its click
        // listener also stops the dialog from closing itself on OK.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // A cancel button is added only for a non-forced update; a forced dialog offers OK alone.
        if (!isforce) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        mUpdataDialog = builder.create();
        // Back and outside touches do not close the dialog. For a forced update the dialog
        // therefore stays until the app leaves.
        mUpdataDialog.setCancelable(false);
        mUpdataDialog.show();

        // 点确定按钮时用浏览器打开下载地址
        mUpdataDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only for a non-forced update. A forced one stays up behind the
                // browser.
                if (!isforce) {
                    mUpdataDialog.dismiss();
                }
                // The URL is trimmed before parsing; a null URL throws here.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadUrl.trim()));
                getActivity().startActivity(intent);
            }
        });

    }


    @Override
    public void getVersionInfo(UpdateBean versionName) {
        UserDao. saveVersionName(versionName);
        // The server's version code is compared as text with "3.0.0", the same value HomePre
        // sends. "3.0.1" and "2.9.0" both show the dialog, and "3.0.0" shows nothing. The dialog
        // is always non-forced here.
        if (!"3.0.0".equals(versionName.getVersion_code())) {
            showUpdateDialog(false, versionName.getDescribe(), versionName.getDownloadUrl());
        }
    }

    @Override
    public void getHomeIconOk(HomeIconBean result) {
            // The thumb URL passes through StringUtil.trimString and is loaded by Fresco into the
            // top SimpleDraweeView.
            mSdHomeIcon.setImageURI(StringUtil.trimString(result.getThumb_url()));
    }
}
