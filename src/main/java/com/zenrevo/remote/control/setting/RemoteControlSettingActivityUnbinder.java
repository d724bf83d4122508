/*
 * Fills the settings activity's bound fields and later releases them. The constructor looks up the
 * required feedback switch view and reads the title string from resources. unbind drops the view
 * reference and the activity itself.
 */
package com.zenrevo.remote.control.setting;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.view.SwitchItemView;

public class RemoteControlSettingActivityUnbinder<T extends RemoteControlSettingActivity> implements Unbinder {
  protected T activity;

  public RemoteControlSettingActivityUnbinder(T activity, Finder finder, Object source,
      Resources res) {
    this.activity = activity;

    activity.feedbackSwitchItem = finder.findRequiredViewAsType(source, R.id.feedbackSwitchItem, "field 'feedbackSwitchItem'", SwitchItemView.class);
    activity.remote_control_setting = res.getString(R.string.remote_control_setting);
  }

  @Override public void unbind() {
    T target = activity;
    // A second unbind call throws, because the first one nulls the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view is cleared; the title string stays on the activity.
    target.feedbackSwitchItem = null;

    this.activity = null;
  }
}
