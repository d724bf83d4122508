/*
 * Connects an FMSearchActivity to its layout. The constructor looks up four text views, the pager
 * and its indicator, and writes them into the activity's fields. It then attaches click handlers
 * to four list views, each calling the matching choose method. unbind reverses all of this and may
 * run only once.
 */
package com.zenrevo.remote2.fm;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.view.ViewPagerIndicator;

public class FMSearchActivityBinding<T extends FMSearchActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View kaolaView;

  private View ximalayaView;

  private View qingtingView;

  private View doubanView;

  /**
   * Each lookup is required, so a missing view id fails here, with the quoted field or method name
   * in the error, before the activity uses any field.
   */
  public FMSearchActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvDouban = finder.findRequiredViewAsType(source, R.id.tvDouban, "field 'tvDouban'", TextView.class);
    target.tvQingting = finder.findRequiredViewAsType(source, R.id.tvQingting, "field 'tvQingting'", TextView.class);
    target.tvXimalaya = finder.findRequiredViewAsType(source, R.id.tvXimalaya, "field 'tvXimalaya'", TextView.class);
    target.tvKaola = finder.findRequiredViewAsType(source, R.id.tvKaola, "field 'tvKaola'", TextView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.vp_indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    view = finder.findRequiredView(source, R.id.lvKaola, "method 'chooseKaolaFM'");
    kaolaView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // chooseKaolaFM once; the other three handlers behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.chooseKaolaFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvXimalaya, "method 'chooseXimalayaFM'");
    ximalayaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.chooseXimalayaFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvQingting, "method 'chooseQTFM'");
    qingtingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.chooseQTFM();
      }
    });
    view = finder.findRequiredView(source, R.id.lvDouban, "method 'chooseDoubanFM'");
    doubanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.chooseDoubanFM();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDouban = null;
    target.tvQingting = null;
    target.tvXimalaya = null;
    target.tvKaola = null;
    target.mViewPager = null;
    target.mIndicator = null;

    // Clearing the listeners drops the anonymous handlers' references to target, so the views no
    // longer hold the activity.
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
