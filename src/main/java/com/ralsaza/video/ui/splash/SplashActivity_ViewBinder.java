/*
 * Butter Knife entry point that binds a SplashActivity by returning a new
 * SplashActivity_ViewBinding over the given source.
 */
package com.ralsaza.video.ui.splash;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
  @Override
  public Unbinder bind(Finder finder, SplashActivity target, Object source) {
    return new SplashActivity_ViewBinding<>(target, finder, source);
  }
}
