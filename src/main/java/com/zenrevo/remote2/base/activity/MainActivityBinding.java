/*
 * Binds MainActivity's views by id through a Finder and assigns them into the target's fields. It
 * also attaches debounced click listeners that call the target's handlers, and resolves the white
 * colour into target.white. The constructor does all of this binding, and unbind reverses it: it
 * nulls the target's view fields, detaches each listener and drops its own references. A second
 * unbind throws, because the first one clears target at the end.
 */
package com.zenrevo.remote2.base.activity;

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
import com.zenrevo.remote2.base.view.WViewPager;

public class MainActivityBinding<T extends com.zenrevo.remote2.base.activity.MainActivity> implements Unbinder {
  protected T target;

  /**
   * These raw views are kept only so unbind can detach their listeners; for example, connectView
   * is the same view that is stored in target.connectImageView.
   */
  private View connectView;
  private View focusingView;
  private View connectProgressView;
  private View settingView;
  private View appStoreView;
  private View controlView;
  private View funcView;

  public MainActivityBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    View view;
    // The required lookups fail with an error naming the quoted field when the id is absent from
    // the layout, so every id here must exist.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", WViewPager.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = finder.findRequiredView(source, R.id.action_connect_iv, "field 'connectImageView' and method 'onConnectClicked'");
    target.connectImageView = finder.castView(view, R.id.action_connect_iv, "field 'connectImageView'", ImageView.class);
    connectView = view;
    // The debouncing base class filters rapid repeated clicks before doClick reaches the target
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onConnectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.action_focusing, "field 'focusingImageView' and method 'onFocusClicked'");
    target.focusingImageView = finder.castView(view, R.id.action_focusing, "field 'focusingImageView'", ImageView.class);
    focusingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onFocusClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.action_connect_pb, "field 'connectProgressBar' and method 'onConnectingClicked'");
    target.connectProgressBar = finder.castView(view, R.id.action_connect_pb, "field 'connectProgressBar'", ProgressBar.class);
    connectProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onConnectingClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.action_set, "field 'settingImageView' and method 'onSettingClicked'");
    target.settingImageView = finder.castView(view, R.id.action_set, "field 'settingImageView'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onSettingClicked();
      }
    });
    // Both radio buttons and main_func call the same onClick(View), so that handler must tell them
    // apart by the clicked view.
    view = finder.findRequiredView(source, R.id.main_appstore, "field 'appRadioButton' and method 'onClick'");
    target.appRadioButton = finder.castView(view, R.id.main_appstore, "field 'appRadioButton'", RadioButton.class);
    appStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = finder.findRequiredView(source, R.id.main_control, "field 'controlRadioButton' and method 'onClick'");
    target.controlRadioButton = finder.castView(view, R.id.main_control, "field 'controlRadioButton'", RadioButton.class);
    controlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    // main_func has a listener but no field on the target, so unbind clears funcView and no target
    // field for it.
    view = finder.findRequiredView(source, R.id.main_func, "method 'onClick'");
    funcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });

    // The colour is resolved once against the supplied theme, and unbind never resets it.
    target.white = Utils.getColor(res, theme, R.color.white);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard works because target is cleared last, making any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Code in MainActivity that reads these fields after unbind gets null.
    target.mViewPager = null;
    target.mToolbar = null;
    target.connectImageView = null;
    target.focusingImageView = null;
    target.connectProgressBar = null;
    target.settingImageView = null;
    target.appRadioButton = null;
    target.controlRadioButton = null;

    // Listeners are removed through the locally held views, since the target fields are already
    // null and main_func never had one.
    connectView.setOnClickListener(null);
    connectView = null;
    focusingView.setOnClickListener(null);
    focusingView = null;
    connectProgressView.setOnClickListener(null);
    connectProgressView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    appStoreView.setOnClickListener(null);
    appStoreView = null;
    controlView.setOnClickListener(null);
    controlView = null;
    funcView.setOnClickListener(null);
    funcView = null;

    this.target = null;
  }
}
