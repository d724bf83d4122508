/*
 * A Runnable that holds one ScreenShotGridActivity.PhotoReloadCallback and calls its reloadPhotos
 * each time it runs. This lets a reload be posted wherever a Runnable is accepted.
 */
package com.zenrevo.remote.feature.screenshot;

final class ScreenShotGridRunnable implements Runnable {
  private final ScreenShotGridActivity.PhotoReloadCallback activity;

  private ScreenShotGridRunnable(ScreenShotGridActivity.PhotoReloadCallback activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.reloadPhotos();
  }

  public static Runnable create(ScreenShotGridActivity.PhotoReloadCallback activity) {
    return new ScreenShotGridRunnable(activity);
  }
}
