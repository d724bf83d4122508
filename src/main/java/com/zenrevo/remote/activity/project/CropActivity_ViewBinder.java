/*
 * Creates a CropActivity_ViewBinding for the given target, finder and source, and returns it as
 * the Unbinder that Butter Knife uses for this activity.
 */
package com.zenrevo.remote.activity.project;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CropActivity_ViewBinder implements ViewBinder<CropActivity> {
  @Override
  public Unbinder bind(Finder finder, CropActivity target, Object source) {
    return new CropActivity_ViewBinding<>(target, finder, source);
  }
}
