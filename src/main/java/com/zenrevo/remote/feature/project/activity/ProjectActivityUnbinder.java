/*
 * Binds ProjectActivity's view fields to views found by id and wires both tab buttons to the
 * activity's onClick, then undoes all of it in unbind. The constructor looks up each view through
 * the Finder, passing a description naming the field so a missing required view can be reported.
 * The two button views are kept in fields so their click listeners can be removed later. unbind
 * may run only once: it nulls the target's fields, detaches the listeners and drops the target.
 */
package com.zenrevo.remote.feature.project.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class ProjectActivityUnbinder<T extends ProjectActivity> implements Unbinder {
  protected T target;

  private View picButton;

  private View videoButton;

  public ProjectActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.project_pic, "field 'mProjectPic' and method 'onClick'");
    target.mProjectPic = finder.castView(view, R.id.project_pic, "field 'mProjectPic'", RadioButton.class);
    picButton = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession and
    // forwards the rest to onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.project_video, "field 'mProjectVideo' and method 'onClick'");
    target.mProjectVideo = finder.castView(view, R.id.project_video, "field 'mProjectVideo'", RadioButton.class);
    videoButton = view;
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
    // After a first unbind the target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProjectPic = null;
    target.mProjectVideo = null;
    target.mLineProjectPic = null;
    target.mLineProjectVideo = null;
    target.mViewPager = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    picButton.setOnClickListener(null);
    picButton = null;
    videoButton.setOnClickListener(null);
    videoButton = null;

    this.target = null;
  }
}
