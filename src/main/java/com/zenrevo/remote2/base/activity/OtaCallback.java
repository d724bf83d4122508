/*
 * Adapts the midware OtaCallback interface to a MainActivity by passing the update info string
 * from onResult straight to showUpdateDialog. Because the class shares the interface's simple
 * name, the interface is written fully qualified.
 */
package com.zenrevo.remote2.base.activity;

final class OtaCallback  implements com.zenrevo.remote2.midware.ota.OtaCallback{
  private final com.zenrevo.remote2.base.activity.MainActivity target;

  private OtaCallback(com.zenrevo.remote2.base.activity.MainActivity target) {
    this.target = target;
  }

  public static com.zenrevo.remote2.midware.ota.OtaCallback create(com.zenrevo.remote2.base.activity.MainActivity target) {
    return new OtaCallback(target);
  }

  private static com.zenrevo.remote2.midware.ota.OtaCallback newInstance(com.zenrevo.remote2.base.activity.MainActivity target) {
    return new OtaCallback(target);
  }

  @Override
  public void onResult(String updateInfo) {
    // No thread switch happens here, so showUpdateDialog runs on whichever thread delivers
    // onResult.
    target.showUpdateDialog(updateInfo);
  }
}
