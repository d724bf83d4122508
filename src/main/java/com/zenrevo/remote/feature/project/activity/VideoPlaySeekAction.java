package com.zenrevo.remote.feature.project.activity;

/**
 * One shared instance with no state. Each call casts its argument to Long before passing it to
 * seek.
 */
final class VideoPlaySeekAction implements rx.c.c_2 {
  private static final VideoPlaySeekAction INSTANCE = new VideoPlaySeekAction();

  private VideoPlaySeekAction() {
  }

  @Override public void call(Object p0) {
    ProjectVideoPlayActivity.seek((Long) p0);
  }

  public static rx.c.c_2 getInstance() {
    return INSTANCE;
  }
}
