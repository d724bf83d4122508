/*
 * An RxJava Func1 that holds one File. Each call casts its input to a String path and returns
 * ScreenShotPreviewActivity.loadPhotos for that file and path.
 */
package com.zenrevo.remote.feature.screenshot;

import java.io.File;

import rx.functions.Func1;

final class PreviewPathFunc implements Func1 {
  private final File file;

  private PreviewPathFunc(File file) {
    this.file = file;
  }

  @Override
  public Object call(Object path) {
    return ScreenShotPreviewActivity.loadPhotos(file, (String) path);
  }

  public static Func1 create(File file) {
    return new PreviewPathFunc(file);
  }
}
