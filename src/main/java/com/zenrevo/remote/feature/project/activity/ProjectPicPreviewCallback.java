package com.zenrevo.remote.feature.project.activity;

import rx.e_2;
import rx.k;

/**
 * The position is fixed at creation. Each call passes it on with the argument cast to k, so any
 * other argument type throws.
 */
final class ProjectPicPreviewCallback implements e_2.a_2 {
  private final ProjectPicPreviewActivity activity;
  private final int position;

  private ProjectPicPreviewCallback(ProjectPicPreviewActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void call(Object p0) {
    activity.sendPhotoToDevice(position, (k) p0);
  }

  public static e_2.a_2 create(ProjectPicPreviewActivity activity, int position) {
    return new ProjectPicPreviewCallback(activity, position);
  }
}
