/*
 * Base for the app's fragments: onCreateView inflates the subclass layout without attaching it,
 * scales it to the screen width, keeps it in mRootView and passes it to initViews. mContext tracks
 * the host from onAttach to onDetach, and the toasts show nothing while it is null. The loading
 * dialog calls go to the host when it is a BaseActivity, so a fragment shares its activity's
 * single dialog; any other host gets no dialog.
 */
package com.ralsaza.video.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Every tab and page: lays out getLayoutId(), scales it and hands it to initViews. mContext is the
 * host activity while the fragment is attached, null after.
 */
public abstract class BaseFragment extends Fragment implements BaseUiInterface {

    protected FragmentActivity mContext;
    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from getActivity rather than the passed context, so it is the hosting
        // FragmentActivity.
        mContext = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        RelayoutViewTool.relayoutViewWithScale(mRootView, MyApplication.mScreenWidthScale);
        initViews(mRootView);
        return mRootView;
    }

    public void toastShort(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toastLong(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }
    }

    public void onShortClick(View view, Action1<Void> action) {
        RxView.clicks(view).throttleFirst(Constant.VIEW_THROTTLE_SHORT_TIME, TimeUnit.MILLISECONDS).subscribe(action);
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
        // Returns null when detached or hosted by another activity type, so callers must allow for
        // a null dialog.
        return mContext instanceof BaseActivity ? ((BaseActivity) mContext).showLoadingDialog() : null;
    }

    @Override
    public void dismissLoadingDialog() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoadingDialog();
        }
    }
}
