/*
 * Base for the app's activities: onCreate inflates the subclass layout, scales it to the screen
 * width unless setScale(false) ran first, looks up the optional shared title bar views, binds the
 * subclass's annotated views, and only then calls initData. A static list holds every activity
 * between its onCreate and onDestroy, so finishAllActivity and finshActvityByName can close them.
 * It also answers the shared view callbacks with toasts and one lazily created loading dialog,
 * which onDestroy dismisses.
 */
package com.ralsaza.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.ralsaza.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.ButterKnife;
import rx.functions.Action1;

/**
 * Every screen: lays out getViewId(), scales it, binds the shared title bar and views, then calls
 * initData(). Keeps the open screens so they can be closed together.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseUiInterface {

    /**
     * Static, so it outlives each activity; entries are added in onCreate and removed in
     * onDestroy.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    protected BaseActivity mContext;
    protected ImageView mBtTitleLeft;
    protected ImageView mBtTitleRight;
    protected TextView mTvTitleRight;
    protected TextView mTvTitleName;

    /**
     * Read once in onCreate, so setScale only has an effect when a subclass calls it before
     * super.onCreate.
     */
    private boolean mScale = true;
    private Dialog mLoadingDialog;

    protected abstract int getViewId();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ACTIVITIES.add(this);
        setContentView(getViewId());
        if (mScale) {
            // The first child of the content frame is the root of the layout just set; scaling it
            // before the lookups and binding means bound views already carry their final sizes.
            View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            RelayoutViewTool.relayoutViewWithScale(content, MyApplication.mScreenWidthScale);
        }
        // Layouts without a title bar leave these fields null, which is why every title setter
        // below checks before use.
        mBtTitleLeft = findViewById(R.id.bt_title_left);
        mBtTitleRight = findViewById(R.id.bt_title_right);
        mTvTitleRight = findViewById(R.id.tv_title_right);
        mTvTitleName = findViewById(R.id.tv_title_name);
        ButterKnife.bind(this);
        // Runs last, so subclasses can rely on bound views and title fields being set.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so a showing dialog does not outlive the activity's window.
        dismissLoadingDialog();
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    public void setScale(boolean scale) {
        mScale = scale;
    }

    public void setTvGlobalTitleName(String title) {
        if (mTvTitleName != null) {
            mTvTitleName.setText(title);
        }
    }

    public void setBtGlobalLeft(int drawable) {
        if (mBtTitleLeft != null) {
            mBtTitleLeft.setImageResource(drawable);
            mBtTitleLeft.setVisibility(View.VISIBLE);
        }
    }

    public void setBtGlobalRight(int drawable) {
        if (mBtTitleRight != null) {
            mBtTitleRight.setImageResource(drawable);
            mBtTitleRight.setVisibility(View.VISIBLE);
        }
    }

    public void setTvGlobalRight(String text) {
        if (mTvTitleRight != null) {
            mTvTitleRight.setText(text);
            mTvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    public void toastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public String string(int res) {
        return getString(res);
    }

    public int color(int res) {
        return ContextCompat.getColor(this, res);
    }

    public void jumpToActivity(Class<?> cls) {
        startActivity(new android.content.Intent(this, cls));
    }

    public static void finishAllActivity() {
        // Loops over a copy so the list may change during the loop; the clear afterwards empties
        // it at once instead of waiting for each onDestroy.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        ACTIVITIES.clear();
    }

    public static void finshActvityByName(Class<?> cls) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Exact class match, so subclasses of cls are left open.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * Clicks closer together than VIEW_THROTTLE_SHORT_TIME ms count once.
     */
    public void onShortClick(View view, Action1<Void> action) {
        RxView.clicks(view).throttleFirst(Constant.VIEW_THROTTLE_SHORT_TIME, TimeUnit.MILLISECONDS).subscribe(action);
    }

    public void onShortClick(int id, Action1<Void> action) {
        onShortClick(findViewById(id), action);
    }

    /**
     * Clicks closer together than VIEW_THROTTLE_MIDDLING_TIME seconds count once.
     */
    public void onClick(View view, Action1<Void> action) {
        RxView.clicks(view).throttleFirst(Constant.VIEW_THROTTLE_MIDDLING_TIME, TimeUnit.SECONDS).subscribe(action);
    }

    public void onClick(int id, Action1<Void> action) {
        onClick(findViewById(id), action);
    }

    /**
     * Clicks closer together than VIEW_THROTTLE_LONG_TIME seconds count once, for buttons that send.
     */
    public void onLongClick(View view, Action1<Void> action) {
        RxView.clicks(view).throttleFirst(Constant.VIEW_THROTTLE_LONG_TIME, TimeUnit.SECONDS).subscribe(action);
    }

    @Override
    public void showLoadingComplete() {
        dismissLoadingDialog();
    }

    @Override
    public void showDataException(String msg) {
        toastShort(msg);
    }

    @Override
    public void showNetworkException() {
        toastShort("网络异常，请检查网络");
    }

    @Override
    public void showUnknownException() {
        toastShort("未知错误");
    }

    @Override
    public Dialog showLoadingDialog() {
        // Created once and reused, so repeated calls show the same dialog.
        if (mLoadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
            mLoadingDialog = dialog;
        }
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
