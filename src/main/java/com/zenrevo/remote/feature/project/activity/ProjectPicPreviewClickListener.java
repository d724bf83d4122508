package com.zenrevo.remote.feature.project.activity;

import android.view.View;

/**
 * Passes the clicked view to the activity's onNavigateUp. The private constructor means
 * callers get it only through create, typed as OnClickListener.
 */
final class ProjectPicPreviewClickListener implements View.OnClickListener {
  private final ProjectPicPreviewActivity activity;

  private ProjectPicPreviewClickListener(ProjectPicPreviewActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onNavigateUp(view);
  }

  public static View.OnClickListener create(ProjectPicPreviewActivity activity) {
    return new ProjectPicPreviewClickListener(activity);
  }
}
