/*
 * Binding entry point for MainActivity: bindViews gets the Context from the source through the
 * finder, takes its Resources and Theme, and passes them with target, finder and source to
 * MainActivityUnbinder, which is returned as the Unbinder.
 */
package com.zenrevo.remote.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, MainActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new MainActivityUnbinder<>(target, finder, source, res, theme);
  }
}
