/*
 * Resolves the white color for RemoteControlWrapperFragment from the resources and theme of the
 * context behind the fragment or view. It then returns Unbinder.EMPTY, since no views or listeners
 * need releasing.
 */
package com.zenrevo.remote2.control;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.zenrevo.remote.R;

public final class RemoteControlWrapperFragment_ViewBinder implements ViewBinder<RemoteControlWrapperFragment> {
  @Override
  public Unbinder bind(final Finder finder, final RemoteControlWrapperFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(final Finder finder, final RemoteControlWrapperFragment target,
      Object fragmentorView) {
    Context context = finder.getContext(fragmentorView);
    Resources res = context.getResources();
    bindColors(target, res, context.getTheme());
    return Unbinder.EMPTY;
  }

  public static void bindColors(final RemoteControlWrapperFragment target, Resources resources,
      Resources.Theme theme) {
    // The theme is passed so that a themed color resource resolves against it.
    target.white = Utils.getColor(resources, theme, R.color.white);
  }
}
