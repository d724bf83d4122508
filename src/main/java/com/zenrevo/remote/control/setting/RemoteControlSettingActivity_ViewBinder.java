/*
 * Butter Knife calls this to bind the settings activity. It takes a context from the source
 * through the finder, reads that context's resources, and passes everything to the unbinder, whose
 * constructor does the actual field binding.
 */
package com.zenrevo.remote.control.setting;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoteControlSettingActivity_ViewBinder implements ViewBinder<RemoteControlSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, RemoteControlSettingActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, RemoteControlSettingActivity target,
      final Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new RemoteControlSettingActivityUnbinder<>(target, finder, source, res);
  }
}
