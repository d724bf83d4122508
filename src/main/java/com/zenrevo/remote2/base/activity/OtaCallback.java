package com.zenrevo.remote2.base.activity;

import com.zenrevo.remote2.midware.ota.OtaListener;

/**
 * Forwards OTA results unchanged to MainActivity, and holds a strong reference to it for as long
 * as this listener lives.
 */
final class OtaCallback  implements OtaListener{
  private final com.zenrevo.remote2.base.activity.MainActivity target;

  private OtaCallback(com.zenrevo.remote2.base.activity.MainActivity target) {
    this.target = target;
  }

  public static OtaListener create(com.zenrevo.remote2.base.activity.MainActivity target) {
    return new OtaCallback(target);
  }

  private static OtaListener newInstance(com.zenrevo.remote2.base.activity.MainActivity target) {
    return new OtaCallback(target);
  }

  @Override
  public void onResult(String updateInfo) {
    target.showUpdateDialog(updateInfo);
  }
}
