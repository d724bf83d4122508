/*
 * Binds MusicSearchFragment's annotated views and click handlers, and later releases them. The
 * constructor finds each required view in source through Finder and stores it in the target's
 * fields. It attaches debounced click listeners to the cancel view and the four tab containers;
 * each listener calls the matching target method. Those five views are kept so unbind can detach
 * them. unbind clears every binding and can run only once.
 */
package com.zenrevo.remote.fm.music;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.view.ViewPagerIndicator;

public class MusicSearchFragmentUnbinder<T extends MusicSearchFragment> implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null to mark them cleared.
   */
  protected T target;

  /**
   * Click targets kept only so unbind can remove their listeners.
   */
  private View cancelView;

  private View kaolaView;

  private View ximalayaView;

  private View qingtingView;

  private View doubanView;

  public MusicSearchFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // One local reused for each view that also needs a click listener.
    View view;
    target.tvDouban = finder.findRequiredViewAsType(source, R.id.tvDouban, "field 'tvDouban'", TextView.class);
    target.tvQingting = finder.findRequiredViewAsType(source, R.id.tvQingting, "field 'tvQingting'", TextView.class);
    target.tvXimalaya = finder.findRequiredViewAsType(source, R.id.tvXimalaya, "field 'tvXimalaya'", TextView.class);
    target.tvKaola = finder.findRequiredViewAsType(source, R.id.tvKaola, "field 'tvKaola'", TextView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.vp_indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    // cancelTv is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = finder.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'cancelToBack'");
    target.cancelTv = finder.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelToBack();
      }
    });
    target.searchET = finder.findRequiredViewAsType(source, R.id.searchET, "field 'searchET'", EditText.class);
    // The tab containers are bound for clicks only; they have no field in the fragment.
    view = finder.findRequiredView(source, R.id.lvKaola, "method 'chooseKaolaFM'");
    kaolaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseKaolaFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvXimalaya, "method 'chooseXimalayaFM'");
    ximalayaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseXimalayaFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvQingting, "method 'chooseQTFM'");
    qingtingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseQTFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvDouban, "method 'chooseDoubanFM'");
    doubanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDoubanFM();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDouban = null;
    target.tvQingting = null;
    target.tvXimalaya = null;
    target.tvKaola = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.cancelTv = null;
    target.searchET = null;

    // Removing the listeners stops the views from holding the fragment through their anonymous
    // click handlers.
    cancelView.setOnClickListener(null);
    cancelView = null;
    kaolaView.setOnClickListener(null);
    kaolaView = null;
    ximalayaView.setOnClickListener(null);
    ximalayaView = null;
    qingtingView.setOnClickListener(null);
    qingtingView = null;
    doubanView.setOnClickListener(null);
    doubanView = null;

    this.target = null;
  }
}
