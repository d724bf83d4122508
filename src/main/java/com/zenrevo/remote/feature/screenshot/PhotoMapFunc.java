/*
 * A shared, stateless RxJava Func1 that casts each incoming item to Photo and returns the result
 * of ScreenShotGridActivity.deletePhoto for it.
 */
package com.zenrevo.remote.feature.screenshot;

import com.zenrevo.remote.feature.project.bean.Photo;

import rx.functions.Func1;

final class PhotoMapFunc implements Func1 {
  private static final PhotoMapFunc instance = new PhotoMapFunc();

  private PhotoMapFunc() {
  }

  @Override
  public Object call(Object photo) {
    return ScreenShotGridActivity.deletePhoto((Photo) photo);
  }

  public static Func1 getInstance() {
    return instance;
  }
}
