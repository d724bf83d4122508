/*
 * Binds a CropActivity by creating a CropActivityUnbinder, whose constructor does the view lookup;
 * the returned unbinder is the object that later clears the binding.
 */
package com.zenrevo.remote.feature.project;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CropActivity_ViewBinder implements ViewBinder<CropActivity> {
  @Override
  public Unbinder bind(Finder finder, CropActivity target, Object source) {
    Unbinder unbinder = bindCropActivity(finder, target, source);
    return unbinder;
  }

  public Unbinder bindCropActivity(Finder finder, CropActivity target, Object source) {
    return new CropActivityUnbinder<>(target, finder, source);
  }
}
