/*
 * Relays each ValueAnimator frame update to DeviceConnectActivity.onAnimationUpdate; the private
 * constructor makes create the only way to get one, already tied to its activity.
 */
package com.zenrevo.common.conn;

import com.nineoldandroids.animation.ValueAnimator;

final class DeviceConnectAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  private final DeviceConnectActivity activity;

  private DeviceConnectAnimatorListener(DeviceConnectActivity activity) {
    this.activity = activity;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    activity.onAnimationUpdate(animation);
  }

  public static ValueAnimator.AnimatorUpdateListener create(DeviceConnectActivity activity) {
    return new DeviceConnectAnimatorListener(activity);
  }
}
