/*
 * Wires the remote control panel's views into fields of a RemoteControlFragment and routes clicks
 * on seven views to its action methods. The constructor looks up each view in source, fills the
 * target's fields, and keeps its own reference to every clickable view. unbind() later uses those
 * references to clear the listeners after the target's fields are nulled. Calling unbind() a
 * second time throws, because target is set to null on the first call.
 */
package com.zenrevo.remote.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.ContinuousActionImageView;
import com.zenrevo.remote.control.view.TouchPanelLayout;

// Generated code from Butter Knife. Do not modify!
public class RemoteControlFragmentUnbinder<T extends RemoteControlFragment> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.playInfoView so the listener can still be removed after that field is
   * cleared.
   */
  private View playInfoClickView;

  private View screenCapView;

  private View shutView;

  private View homeView;

  private View backView;

  private View menuView;

  private View closeInfoView;

  public RemoteControlFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType requires the view and checks that it is a TouchPanelLayout, failing
    // with the quoted description otherwise.
    target.touchPanelLayout = finder.findRequiredViewAsType(source, R.id.middleLayout, "field 'touchPanelLayout'", TouchPanelLayout.class);
    target.centerArrowImageView = finder.findRequiredViewAsType(source, R.id.centerArrowImageView, "field 'centerArrowImageView'", ImageView.class);
    target.soundDownImageView = finder.findRequiredViewAsType(source, R.id.soundDownImageView, "field 'soundDownImageView'", ContinuousActionImageView.class);
    target.soundUpImageView = finder.findRequiredViewAsType(source, R.id.soundUpImageView, "field 'soundUpImageView'", ContinuousActionImageView.class);
    view = finder.findRequiredView(source, R.id.playInfoView, "field 'playInfoView' and method 'playMusic'");
    target.playInfoView = view;
    playInfoClickView = view;
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still being
    // handled, so rapid taps call playMusic() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playMusic();
      }
    });
    target.playInfoTv = finder.findRequiredViewAsType(source, R.id.playInfoTv, "field 'playInfoTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.screenCapBtn, "field 'screenCapBtn' and method 'screenCap'");
    // The view found above is cast to ImageView for the field, while the uncast reference is kept
    // for the listener.
    target.screenCapBtn = finder.castView(view, R.id.screenCapBtn, "field 'screenCapBtn'", ImageView.class);
    screenCapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenCap();
      }
    });
    // The shut, home, back, menu and close views have no field on the target, so this binder holds
    // the only references used to unbind them.
    view = finder.findRequiredView(source, R.id.shutBtn, "method 'shutTv'");
    shutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shutTv();
      }
    });
    view = finder.findRequiredView(source, R.id.homeBtn, "method 'backToHome'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToHome();
      }
    });
    view = finder.findRequiredView(source, R.id.backBtn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.menuBtn, "method 'showMenu'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.closePlayInfoImageView, "method 'closePlayInfo'");
    closeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePlayInfo();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the still-bound flag, so a second unbind() throws instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.touchPanelLayout = null;
    target.centerArrowImageView = null;
    target.soundDownImageView = null;
    target.soundUpImageView = null;
    target.playInfoView = null;
    target.playInfoTv = null;
    target.screenCapBtn = null;

    playInfoClickView.setOnClickListener(null);
    playInfoClickView = null;
    screenCapView.setOnClickListener(null);
    screenCapView = null;
    shutView.setOnClickListener(null);
    shutView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    backView.setOnClickListener(null);
    backView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    closeInfoView.setOnClickListener(null);
    closeInfoView = null;

    // Clearing target last keeps the check above meaningful until every field and listener has
    // been released.
    this.target = null;
  }
}
