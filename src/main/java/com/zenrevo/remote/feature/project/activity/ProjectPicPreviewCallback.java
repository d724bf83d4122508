package com.zenrevo.remote.feature.project.activity;

import rx.Observable;
import rx.Subscriber;

/**
 * The position is fixed at creation. Each call passes it on with the argument cast to Subscriber, so any
 * other argument type throws.
 */
final class ProjectPicPreviewCallback implements Observable.OnSubscribe {
  private final ProjectPicPreviewActivity activity;
  private final int position;

  private ProjectPicPreviewCallback(ProjectPicPreviewActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void call(Object subscriber) {
    activity.sendPhotoToDevice(position, (Subscriber) subscriber);
  }

  public static Observable.OnSubscribe create(ProjectPicPreviewActivity activity, int position) {
    return new ProjectPicPreviewCallback(activity, position);
  }
}
