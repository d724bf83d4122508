/*
 * Butter Knife view binder for MainActivity: it reads Resources and Theme from the source's
 * Context and returns a MainActivityBinding built from them and the finder as the Unbinder.
 */
package com.zenrevo.remote.base.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new MainActivityBinding<>(target, finder, source, res, theme);
  }
}
