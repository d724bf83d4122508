/*
 * Connects an FMSearchActivity's layout to its code through Butter Knife. The constructor looks up
 * six views into the activity's fields and wires four row views to the activity's choose methods.
 * Each click handler is debounced, and unbind undoes all of it.
 */
package com.zenrevo.remote.fm;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.view.ViewPagerIndicator;

public class FMSearchActivityBinder<T extends FMSearchActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here only so that unbind can detach their listeners.
   */
  private View kaolaView;

  private View ximalayaView;

  private View qingtingView;

  private View doubanView;

  public FMSearchActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The "required" lookups fail at once if the id is missing from the layout, instead of leaving
    // a null field.
    target.tvDouban = finder.findRequiredViewAsType(source, R.id.tvDouban, "field 'tvDouban'", TextView.class);
    target.tvQingting = finder.findRequiredViewAsType(source, R.id.tvQingting, "field 'tvQingting'", TextView.class);
    target.tvXimalaya = finder.findRequiredViewAsType(source, R.id.tvXimalaya, "field 'tvXimalaya'", TextView.class);
    target.tvKaola = finder.findRequiredViewAsType(source, R.id.tvKaola, "field 'tvKaola'", TextView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.vp_indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    view = finder.findRequiredView(source, R.id.lvKaola, "method 'chooseKaolaFM'");
    kaolaView = view;
    // The debouncing listener drops further clicks until the current one's reset has run, so a
    // quick double tap calls chooseKaolaFM only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseKaolaFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvXimalaya, "method 'chooseXimalayaFM'");
    ximalayaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseXimalayaFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvQingting, "method 'chooseQTFM'");
    qingtingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseQTFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvDouban, "method 'chooseDoubanFM'");
    doubanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDoubanFM();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDouban = null;
    target.tvQingting = null;
    target.tvXimalaya = null;
    target.tvKaola = null;
    target.mViewPager = null;
    target.mIndicator = null;

    kaolaView.setOnClickListener(null);
    kaolaView = null;
    ximalayaView.setOnClickListener(null);
    ximalayaView = null;
    qingtingView.setOnClickListener(null);
    qingtingView = null;
    doubanView.setOnClickListener(null);
    doubanView = null;

    // Clearing the target last marks the binding as finished and releases the activity.
    this.target = null;
  }
}
