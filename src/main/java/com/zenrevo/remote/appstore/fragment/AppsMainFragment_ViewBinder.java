/*
 * Butter Knife view binder for AppsMainFragment: it takes the Context from the finder's source,
 * reads its Resources and Theme, and passes them to AppsMainFragmentUnbinder, which does the
 * lookups.
 */
package com.zenrevo.remote.appstore.fragment;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppsMainFragment_ViewBinder implements ViewBinder<AppsMainFragment> {
  @Override
  public Unbinder bind(Finder finder, AppsMainFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new AppsMainFragmentUnbinder<>(target, finder, source, res, theme);
  }
}
