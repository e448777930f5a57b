/*
 * Common parent that lets RecordPagerAdapter.refreshData call updateData on each created page.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseFragment;

/**
 * 记录列表页面父类
 */
public abstract class RecordBaseFragment extends BaseFragment {

    abstract void updateData();
}
