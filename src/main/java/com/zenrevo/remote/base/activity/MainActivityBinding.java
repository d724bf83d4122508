/*
 * Binds MainActivity's views, one colour and three click handlers into the target, in the style of
 * ButterKnife's generated binders. The constructor looks up each required view through the Finder,
 * which throws at once if a view is missing. It keeps the three clickable views so that unbind can
 * detach their listeners, and it reads the white colour for the current theme. unbind clears the
 * target's view fields and the listeners and may run only once.
 */
package com.zenrevo.remote.base.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.view.WViewPager;

/**
 * Wires MainActivity's views and its tab click handler into target. The connect, progress and
 * settings views get their listeners from MainActivity itself.
 */
public class MainActivityBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View appStoreView;
  private View controlView;
  private View funcView;

  public MainActivityBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted text only names the field in
    // the error raised when the view is absent or of another type.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", WViewPager.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.connectProgressBar = finder.findRequiredViewAsType(source, R.id.action_connect_pb, "field 'connectProgressBar'", ProgressBar.class);
    target.settingImageView = finder.findRequiredViewAsType(source, R.id.action_set, "field 'settingImageView'", ImageView.class);
    target.connectImageView = finder.findRequiredViewAsType(source, R.id.action_connect_iv, "field 'connectImageView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.main_appstore, "field 'appRadioButton' and method 'onClick'");
    target.appRadioButton = finder.castView(view, R.id.main_appstore, "field 'appRadioButton'", RadioButton.class);
    appStoreView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one has been
    // handled, so one tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    // main_control and main_func get only the click handler; no target field holds them, so this
    // binder keeps the views itself for unbind.
    view = finder.findRequiredView(source, R.id.main_control, "method 'onClick'");
    controlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = finder.findRequiredView(source, R.id.main_func, "method 'onClick'");
    funcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });

    // white is resolved once, at bind time, so a theme change afterwards does not update it.
    target.white = Utils.getColor(res, theme, R.color.white);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's views must not be used after this point; white is a plain int and is left as it
    // is.
    target.mViewPager = null;
    target.mToolbar = null;
    target.connectProgressBar = null;
    target.settingImageView = null;
    target.connectImageView = null;
    target.appRadioButton = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // back into the activity.
    appStoreView.setOnClickListener(null);
    appStoreView = null;
    controlView.setOnClickListener(null);
    controlView = null;
    funcView.setOnClickListener(null);
    funcView = null;

    this.target = null;
  }
}
