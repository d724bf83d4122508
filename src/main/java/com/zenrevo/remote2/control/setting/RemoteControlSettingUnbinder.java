/*
 * Constructing this unbinder performs the binding: it finds the feedback switch view in the source
 * and loads the title string into the target activity. unbind then clears the view reference and
 * drops the target, and may run only once.
 */
package com.zenrevo.remote2.control.setting;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.SwitchItemView;

public class RemoteControlSettingUnbinder<T extends RemoteControlSettingActivity>
  implements Unbinder
{
  protected T target;

  public RemoteControlSettingUnbinder(T target, Finder finder, Object source, Resources res)
  {
    this.target = target;

    target.feedbackSwitchItem = finder.findRequiredViewAsType(source, R.id.feedbackSwitchItem, "field 'feedbackSwitchItem'", SwitchItemView.class);

    target.remote_control_setting = res.getString(R.string.remote_control_setting);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view reference is cleared; the string field keeps its value.
    target.feedbackSwitchItem = null;

    this.target = null;
  }
}
