/*
 * Wraps ScreenShotPreviewActivity.loadScreenShots as an untyped Rx map function that keeps one
 * directory and passes each emitted value as the name.
 */
package com.zenrevo.remote2.feature.screenshot;

import java.io.File;

import rx.functions.Func1;

final class FileNameListFunc implements Func1 {
  private final File file;

  private FileNameListFunc(File file) {
    this.file = file;
  }

  @Override public Object call(Object name) {
    return ScreenShotPreviewActivity.loadScreenShots(file, (String) name);
  }

  public static Func1 create(File file) {
    return new FileNameListFunc(file);
  }
}
