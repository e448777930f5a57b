package com.ralsaza.video.ui.org;

import android.support.v4.app.Fragment;

/**
 * Department-tree pages. A page inflates its own view, finds its views in initViews, loads in
 * initData and binds adapters and clicks in setListeners. lazyLoad loads once the page is ready;
 * a page in a pager also gets it each time it becomes visible.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void lazyLoad();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setListeners();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
