/*
 * Binds a ProjectPicPreviewActivity's toolbar, pager and rotate icon from the source by id when
 * constructed, and nulls the same three fields in unbind. Construction has to happen before the
 * activity touches these fields, and unbind may run only once because it clears the target it
 * checks.
 */
package com.zenrevo.remote.feature.project.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class ProjectPicPreviewBinder<T extends ProjectPicPreviewActivity> implements Unbinder {
  protected T target;

  public ProjectPicPreviewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.preview = finder.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ViewPager.class);
    // The rotate icon is looked up by the toolbar_rotate id and typed as an ImageView, so a layout
    // that uses another view type there fails this cast.
    target.rotateView = finder.findRequiredViewAsType(source, R.id.toolbar_rotate, "field 'rotateView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.preview = null;
    target.rotateView = null;

    this.target = null;
  }
}
