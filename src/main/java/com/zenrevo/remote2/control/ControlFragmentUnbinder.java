/*
 * Looks up the views of a RemoteControlFragment layout, stores them in the fragment's fields, and
 * attaches click and long-click listeners that call back into the fragment. unbind later clears
 * those fields and detaches the listeners. Each lookup is required, so a missing id makes
 * construction fail with the quoted description in the message. The private view fields exist so
 * unbind can reach the views that carry listeners. unbind works once per instance, because it
 * nulls target and throws if called again.
 */
package com.zenrevo.remote2.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.ContinuousActionImageView;
import com.zenrevo.remote2.control.view.ScreenCapView;
import com.zenrevo.remote2.control.view.TouchPanelLayout;

public class ControlFragmentUnbinder<T extends RemoteControlFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * The same view as target.playInfoView, kept here so its listener can still be removed after the
   * fragment's field is nulled.
   */
  private View playInfoClickView;

  private View shutBtnView;

  private View homeBtnView;

  private View backBtnView;

  private View menuBtnView;

  private View closePlayInfoView;

  public ControlFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.touchPanelLayout = finder.findRequiredViewAsType(source, R.id.middleLayout, "field 'touchPanelLayout'", TouchPanelLayout.class);
    target.centerArrowImageView = finder.findRequiredViewAsType(source, R.id.centerArrowImageView, "field 'centerArrowImageView'", ImageView.class);
    target.soundDownImageView = finder.findRequiredViewAsType(source, R.id.soundDownImageView, "field 'soundDownImageView'", ContinuousActionImageView.class);
    target.soundUpImageView = finder.findRequiredViewAsType(source, R.id.soundUpImageView, "field 'soundUpImageView'", ContinuousActionImageView.class);
    // playInfoView is both a fragment field and a click target, so it is found once and stored in
    // both places.
    view = finder.findRequiredView(source, R.id.playInfoView, "field 'playInfoView' and method 'playMusic'");
    target.playInfoView = view;
    playInfoClickView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so playMusic runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playMusic();
      }
    });
    target.playInfoTv = finder.findRequiredViewAsType(source, R.id.playInfoTv, "field 'playInfoTv'", TextView.class);
    target.screenCapView = finder.findRequiredViewAsType(source, R.id.screenCapBtn, "field 'screenCapView'", ScreenCapView.class);
    target.indicateMaskView = finder.findRequiredView(source, R.id.indicateMaskView, "field 'indicateMaskView'");
    target.indicateView = finder.findRequiredViewAsType(source, R.id.indicateView, "field 'indicateView'", ImageView.class);
    // The shut, home, back, menu and close views are not stored in the fragment; only their
    // listeners are bound.
    view = finder.findRequiredView(source, R.id.shutBtn, "method 'shutTv'");
    shutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shutTv();
      }
    });
    view = finder.findRequiredView(source, R.id.homeBtn, "method 'backToHome' and method 'longClickHome'");
    homeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToHome();
      }
    });
    // Returning the fragment's result lets longClickHome decide: true consumes the press, so the
    // ordinary click does not also fire on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickHome();
      }
    });
    view = finder.findRequiredView(source, R.id.backBtn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.menuBtn, "method 'showMenu' and method 'longClickMenu'");
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.closePlayInfoImageView, "method 'closePlayInfo'");
    closePlayInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePlayInfo();
      }
    });
  }

  @Override public void unbind() {
    // Copied to a local so the guard and the field clears use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.touchPanelLayout = null;
    target.centerArrowImageView = null;
    target.soundDownImageView = null;
    target.soundUpImageView = null;
    target.playInfoView = null;
    target.playInfoTv = null;
    target.screenCapView = null;
    target.indicateMaskView = null;
    target.indicateView = null;

    // Detaching each listener drops the view's reference to the fragment held through the
    // anonymous class.
    playInfoClickView.setOnClickListener(null);
    playInfoClickView = null;
    shutBtnView.setOnClickListener(null);
    shutBtnView = null;
    homeBtnView.setOnClickListener(null);
    homeBtnView.setOnLongClickListener(null);
    homeBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    menuBtnView.setOnClickListener(null);
    menuBtnView.setOnLongClickListener(null);
    menuBtnView = null;
    closePlayInfoView.setOnClickListener(null);
    closePlayInfoView = null;

    // Clearing target last makes any second unbind call hit the guard above.
    this.target = null;
  }
}
