/*
 * Assigns each @BindView field of a SplashActivity from the layout and clears them again on
 * unbind.
 */
package com.ralsaza.video.ui.splash;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.widget.viewpager.DotLinearLayout;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails with the quoted field name in its message if the id is missing;
    // the AsType variants also check the view's class.
    target.rlFistTime = finder.findRequiredView(source, R.id.splash_rl_first_time, "field 'rlFistTime'");
    target.rlNormal = finder.findRequiredView(source, R.id.splash_rl_normal, "field 'rlNormal'");
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.splash_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSimpleDraweeView = finder.findRequiredViewAsType(source, R.id.splash_img_normal, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
    target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.splash_circle_indicator, "field 'mPageIndicator'", DotLinearLayout.class);
    target.mRootView = finder.findRequiredView(source, R.id.rl_splash_root_view, "field 'mRootView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlFistTime = null;
    target.rlNormal = null;
    target.mViewPager = null;
    target.mSimpleDraweeView = null;
    target.mPageIndicator = null;
    target.mRootView = null;

    this.target = null;
  }
}
