/*
 * Creates MainActivity's bindings. It reads the resources and theme from the source's context and
 * passes them with the finder to MainActivityBinding, which it returns as the Unbinder that undoes
 * them.
 */
package com.zenrevo.remote2.base.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override public Unbinder bind(Finder finder, MainActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new MainActivityBinding<>(target, finder, source, res, theme);
  }
}
