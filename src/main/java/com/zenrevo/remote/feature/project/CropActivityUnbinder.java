/*
 * Binds CropActivity's crop view and clears it again. The constructor looks up R.id.cropImageView
 * through the finder and assigns it to mCropImageView, and unbind nulls that field and drops the
 * target. A second unbind throws IllegalStateException because target is already null.
 */
package com.zenrevo.remote.feature.project;

import android.support.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.zenrevo.remote.R;

public class CropActivityUnbinder<T extends CropActivity> implements Unbinder {
  protected T target;

  public CropActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mCropImageView = finder.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCropImageView = null;

    this.target = null;
  }
}
