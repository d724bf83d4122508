/*
 * Binds ProjectActivity's radio buttons, underline views and pager by id, and routes clicks on
 * both radio buttons through debouncing listeners to the activity's onClick. Every view is looked
 * up as required, so a layout without one of these ids fails during binding. unbind clears the
 * activity's fields and the two click listeners, and it may run only once.
 */
package com.zenrevo.remote2.feature.project.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

// Generated code from Butter Knife. Do not modify!
public class ProjectActivityUnbinder<T extends ProjectActivity> implements Unbinder {
  /**
   * This field is set to null by unbind and serves as the already-cleared marker.
   */
  protected T target;

  /**
   * The clicked views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View projectPicView;

  private View projectVideoView;

  public ProjectActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A single lookup supplies both the field and the click target for the image radio button.
    view = finder.findRequiredView(source, R.id.project_pic, "field 'mProjectPic' and method 'onClick'");
    target.mProjectPic = finder.castView(view, R.id.project_pic, "field 'mProjectPic'", RadioButton.class);
    projectPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.project_video, "field 'mProjectVideo' and method 'onClick'");
    target.mProjectVideo = finder.castView(view, R.id.project_video, "field 'mProjectVideo'", RadioButton.class);
    projectVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLineProjectPic = finder.findRequiredView(source, R.id.line_project_pic, "field 'mLineProjectPic'");
    target.mLineProjectVideo = finder.findRequiredView(source, R.id.line_project_video, "field 'mLineProjectVideo'");
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProjectPic = null;
    target.mProjectVideo = null;
    target.mLineProjectPic = null;
    target.mLineProjectVideo = null;
    target.mViewPager = null;

    // Removing the listeners drops the views' references back to the activity.
    projectPicView.setOnClickListener(null);
    projectPicView = null;
    projectVideoView.setOnClickListener(null);
    projectVideoView = null;

    this.target = null;
  }
}
