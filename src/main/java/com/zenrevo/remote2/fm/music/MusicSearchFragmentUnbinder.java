/*
 * Binds and releases MusicSearchFragment's views and click handlers. The constructor looks up each
 * required view in source through the Finder, stores it in the target's fields, and attaches
 * debouncing click listeners that call the target's chooseDoubanFM, chooseQTFM, chooseXimalayaFM,
 * chooseKaolaFM and cancelToBack. It keeps its own references to the five clickable views so that
 * unbind can detach their listeners. unbind nulls the target's fields and these references, and
 * can succeed only once per instance.
 */
package com.zenrevo.remote2.fm.music;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.view.ViewPagerIndicator;

public class MusicSearchFragmentUnbinder<T extends MusicSearchFragment> implements Unbinder {
  /**
   * Cleared by unbind; a null target marks a binding that has already been released.
   */
  protected T target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View lvDoubanView;

  private View cancelView;

  private View lvKaolaView;

  private View lvXimalayaView;

  private View lvQingtingView;

  public MusicSearchFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each description string names the field or method that a lookup serves, and it appears in
    // the Finder's error when a required view is missing or has the wrong type.
    View view;
    target.tvDouban = finder.findRequiredViewAsType(source, R.id.tvDouban, "field 'tvDouban'", TextView.class);
    view = finder.findRequiredView(source, R.id.lvDouban, "field 'lvDouban' and method 'chooseDoubanFM'");
    target.lvDouban = finder.castView(view, R.id.lvDouban, "field 'lvDouban'", LinearLayout.class);
    lvDoubanView = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not switch tabs
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDoubanFM();
      }
    });
    target.tvQingting = finder.findRequiredViewAsType(source, R.id.tvQingting, "field 'tvQingting'", TextView.class);
    target.tvXimalaya = finder.findRequiredViewAsType(source, R.id.tvXimalaya, "field 'tvXimalaya'", TextView.class);
    target.tvKaola = finder.findRequiredViewAsType(source, R.id.tvKaola, "field 'tvKaola'", TextView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.vp_indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    view = finder.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'cancelToBack'");
    target.cancelTv = finder.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelToBack();
      }
    });
    target.searchET = finder.findRequiredViewAsType(source, R.id.searchET, "field 'searchET'", EditText.class);
    // lvKaola, lvXimalaya and lvQingting are looked up only for their click handlers; no target
    // field receives them.
    view = finder.findRequiredView(source, R.id.lvKaola, "method 'chooseKaolaFM'");
    lvKaolaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseKaolaFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvXimalaya, "method 'chooseXimalayaFM'");
    lvXimalayaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseXimalayaFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvQingting, "method 'chooseQTFM'");
    lvQingtingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseQTFM();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because the first one sets target to null. The
   * target's view fields are cleared before the listeners are detached from the held views.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDouban = null;
    target.lvDouban = null;
    target.tvQingting = null;
    target.tvXimalaya = null;
    target.tvKaola = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.cancelTv = null;
    target.searchET = null;

    lvDoubanView.setOnClickListener(null);
    lvDoubanView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    lvKaolaView.setOnClickListener(null);
    lvKaolaView = null;
    lvXimalayaView.setOnClickListener(null);
    lvXimalayaView = null;
    lvQingtingView.setOnClickListener(null);
    lvQingtingView = null;

    this.target = null;
  }
}
