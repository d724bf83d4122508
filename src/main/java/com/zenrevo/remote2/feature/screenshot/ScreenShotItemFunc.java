package com.zenrevo.remote2.feature.screenshot;

import com.zenrevo.remote2.feature.screenshot.model.ScreenShotItem;

import rx.functions.Func1;

/**
 * Untyped Rx function that maps each item to the grid activity's deleteItem result. A
 * non-ScreenShotItem input throws ClassCastException.
 */
final class ScreenShotItemFunc implements Func1 {
  private final ScreenShotGridActivity activity;

  private ScreenShotItemFunc(ScreenShotGridActivity activity) {
    this.activity = activity;
  }

  @Override public Object call(Object item) {
    return activity.deleteItem((ScreenShotItem) item);
  }

  public static Func1 create(ScreenShotGridActivity activity) {
    return new ScreenShotItemFunc(activity);
  }
}
