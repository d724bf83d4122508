/*
 * Butter Knife view binder for the settings activity: bind forwards to bindActivity, which gets
 * the activity's Resources through the Finder and passes them to an unbinder whose constructor
 * fills the fields.
 */
package com.zenrevo.remote2.control.setting;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoteControlSettingActivity_ViewBinder
  implements ViewBinder<RemoteControlSettingActivity>
{
  public Unbinder bind(Finder finder, RemoteControlSettingActivity target, Object source)
  {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, RemoteControlSettingActivity target, Object activity) {
    // Resources are fetched here so the unbinder can resolve the title string resource.
    Resources res = finder.getContext(activity).getResources();
    return new RemoteControlSettingUnbinder<>(target, finder, activity, res);
  }
}
