/*
 * Runs the settings screen. On setup it reads stored toggles and version info from UserDao, shows
 * the cache size, and sends every row or button tap through onClick. Two toggles flip stored
 * booleans. Cache clearing and logout first ask for confirmation through MessageDialog. The
 * version row compares the stored version code with the fixed string "3.0.0" to choose between an
 * update dialog and a toast, and the other rows open the account, agreement or about screens.
 */
package com.ralsaza.video.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.MessageDialog;
import com.ralsaza.video.model.UpdateBean;
import com.ralsaza.video.ui.about.AboutActivity;
import com.ralsaza.video.ui.bind.AccountSettingActivity;
import com.ralsaza.video.ui.login.LoginByCodeActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;
import com.ralsaza.video.util.DataCleanManager;

import rx.functions.Action1;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtLoginout;
    private RelativeLayout mRlAbout;
    private RelativeLayout mRlBindAccount;
    private RelativeLayout mRlClearCache;
    private RelativeLayout mRlAgreement;
    private RelativeLayout mRlCheckVersion;
    private ImageView mIvNetwork;
    private ImageView mIvCourseUpadte;
    private TextView mTvCache;
    private TextView mTvUpdate;
    /**
     * Holds the current update dialog so a new one replaces it instead of stacking on top.
     */
    private AlertDialog mUpdataDialog;

    @Override
    protected int getViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        setTvGlobalTitleName("设置");
        setBtGlobalLeft(R.drawable.icon_back_white);
        // The title bar's left button closes this screen.
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        // Reading the cache size may throw; the label then falls back to "0M".
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            mTvCache.setText(totalCacheSize + "");
        } catch (Exception e) {
            e.printStackTrace();
            mTvCache.setText("0M");
        }
        mIvNetwork = (ImageView) findViewById(R.id.iv_setting_network);
        mIvCourseUpadte = (ImageView) findViewById(R.id.iv_setting_course_upadte);
        mRlBindAccount = (RelativeLayout) findViewById(R.id.rl_setting_account);
        mRlClearCache = (RelativeLayout) findViewById(R.id.rl_setting_clear_cache);
        mRlAgreement = (RelativeLayout) findViewById(R.id.rl_setting_argement);
        mRlCheckVersion = (RelativeLayout) findViewById(R.id.rl_setting_check_version);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);
        UpdateBean versionName = UserDao.getVersionName();
        // Any stored version code other than "3.0.0" counts as a newer version: the label gets
        // darker text and a red dot at its start; no stored info or "3.0.0" gives the grey
        // up-to-date label with no drawable.
        if (versionName != null && !versionName.getVersion_code().equals("3.0.0")) {
            mTvUpdate.setText("发现新版本");
            mTvUpdate.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            Drawable drawable = getResources().getDrawable(R.drawable.text_redpoint);
            // setCompoundDrawables draws only with bounds set, so they are set here to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvUpdate.setCompoundDrawables(drawable,null,null,null);
        } else {
            mTvUpdate.setText("已经是最新版本了");
            mTvUpdate.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            mTvUpdate.setCompoundDrawables(null,null,null,null);
        }
        mRlAbout = (RelativeLayout) findViewById(R.id.rl_setting_about);
        mBtLoginout = (Button) findViewById(R.id.bt_setting_loginout);
        // The icons mirror stored state: icon_open for true, icon_off for false.
        boolean userNetwork = UserDao.getUserNetwork();
        mIvNetwork.setImageResource(userNetwork ? R.drawable.icon_open : R.drawable.icon_off);
        boolean courseNotifyStatus = UserDao.getCourseNotifyStatus();
        mIvCourseUpadte.setImageResource(courseNotifyStatus ? R.drawable.icon_open : R.drawable.icon_off);
        mIvNetwork.setOnClickListener(this);
        mIvCourseUpadte.setOnClickListener(this);
        mRlBindAccount.setOnClickListener(this);
        mRlClearCache.setOnClickListener(this);
        mRlAgreement.setOnClickListener(this);
        mRlCheckVersion.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mBtLoginout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvNetwork) {
            // Reads the stored value, shows the icon for its opposite, then saves that opposite;
            // for example, stored true shows icon_off and saves false.
            boolean userNetwork = UserDao.getUserNetwork();
            mIvNetwork.setImageResource(userNetwork ? R.drawable.icon_off : R.drawable.icon_open);
            UserDao.savaUserNetwork(!userNetwork);
        } else if (v == mIvCourseUpadte) {
            boolean courseNotifyStatus = UserDao.getCourseNotifyStatus();
            mIvCourseUpadte.setImageResource(courseNotifyStatus ? R.drawable.icon_off : R.drawable.icon_open);
            UserDao.saveCourseNotifyStatus(!courseNotifyStatus);
        } else if (v == mRlBindAccount) {
            startActivity(new Intent(mContext, AccountSettingActivity.class));
        } else if (v == mRlClearCache) {
            showCleanDialog();
        } else if (v == mRlAgreement) {
            startActivity(SimpleWebViewActivity.createIntent(mContext,Constant.BASE_URL+"user.html","服务协议"));
        } else if (v == mRlCheckVersion) {
            UpdateBean versionName = UserDao.getVersionName();
            // Same "3.0.0" test as in initData, with UserDao read again at tap time; from here the
            // update dialog is always non-forced.
            if (versionName != null && !versionName.getVersion_code().equals("3.0.0")){
                showUpdateDialog(false,versionName.getDescribe(),versionName.getDownloadUrl());
            }else {
                toastShort("已经是最新版本了");
            }
        } else if (v == mRlAbout) {
            startActivity(new Intent(mContext, AboutActivity.class));
        } else if (v == mBtLoginout) {
            showQuitDialog();
        }
    }

    private void showQuitDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setContent(getString(R.string.is_loginout));
        messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancelClick(MessageDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCommitClick(MessageDialog dialog) {
                // Dismisses the dialog, clears the stored user, closes every activity, and then
                // opens LoginByCodeActivity as the next screen.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                UserDao.clearUser();

                finishAllActivity();
                startActivity(new Intent(mContext, LoginByCodeActivity.class));
            }
        });
        messageDialog.show();
    }

    private void showCleanDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setContent(getString(R.string.IscleanData));
        messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancelClick(MessageDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCommitClick(MessageDialog dialog) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                cleanCache();
            }
        });
        messageDialog.show();
    }

    private void cleanCache() {
        try {
            // Clears Fresco's image caches and the app caches; any failure is ignored and the
            // label still shows "0M" afterwards.
            Fresco.getImagePipeline().clearCaches();
            DataCleanManager.clearAllCache(this);
        } catch (Exception e) {
        }
        mTvCache.setText("0M");
    }

    private void showUpdateDialog(final boolean isforce, String description, final String downLoadUrl) {
        // A dialog that is still showing is dismissed and dropped before the new one is built.
        if (mUpdataDialog != null && mUpdataDialog.isShowing()) {
            mUpdataDialog.dismiss();
            mUpdataDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本");
        builder.setMessage("" + description);
        // The empty listener only creates the button; its real handler is attached after show()
        // below.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Cancel is offered only for a non-forced update; a forced dialog has no button that
        // closes it.
        if (!isforce)
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        mUpdataDialog = builder.create();
        // Back presses and outside taps cannot close it, so only the buttons can.
        mUpdataDialog.setCancelable(false);
        mUpdataDialog.show();
        // Replacing the button's own view listener after show() bypasses the dialog's automatic
        // dismiss, so a forced dialog stays open after the link is opened.
        mUpdataDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isforce) mUpdataDialog.dismiss();
                // Opens the trimmed download URL with a VIEW intent.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downLoadUrl.trim()));
                startActivity(intent);
            }
        });
    }
}
