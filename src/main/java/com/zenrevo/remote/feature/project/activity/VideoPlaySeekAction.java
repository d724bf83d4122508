package com.zenrevo.remote.feature.project.activity;

/**
 * One shared instance with no state. Each call casts its argument to Long before passing it to
 * requestStatus.
 */
final class VideoPlaySeekAction implements rx.functions.Action1 {
  private static final VideoPlaySeekAction INSTANCE = new VideoPlaySeekAction();

  private VideoPlaySeekAction() {
  }

  @Override public void call(Object tick) {
    ProjectVideoPlayActivity.requestStatus((Long) tick);
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }
}
