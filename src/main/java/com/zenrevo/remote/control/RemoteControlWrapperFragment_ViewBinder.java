/*
 * Supplies the white colour to RemoteControlWrapperFragment when it is bound; no views are bound,
 * so binding returns Unbinder.EMPTY and nothing needs releasing.
 */
package com.zenrevo.remote.control;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.zenrevo.remote.R;

// Generated code from Butter Knife. Do not modify!
public final class RemoteControlWrapperFragment_ViewBinder implements ViewBinder<RemoteControlWrapperFragment> {
  @Override public Unbinder bind(Finder finder, RemoteControlWrapperFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, RemoteControlWrapperFragment target, Object source) {
    Context context = finder.getContext(source);
    // The colour is resolved with the resources and theme of the context of source, so a themed
    // colour follows that context's theme.
    injectResources(target, context.getResources(), context.getTheme());
    return Unbinder.EMPTY;
  }

  public static void injectResources(RemoteControlWrapperFragment target, Resources res, Resources.Theme theme) {
    target.white = Utils.getColor(res, theme, R.color.white);
  }
}
