/*
 * Dialog click listener tied to one MainActivity that forwards each click's dialog and button code
 * to its onUpdateConfirmed. The constructor is private, so instances come from the static create
 * factory.
 */
package com.zenrevo.remote2.base.activity;

import android.content.DialogInterface;

final class MainDialogClickListener  implements DialogInterface.OnClickListener{
  /**
   * Keeps a strong reference to the activity for as long as the dialog holds this listener.
   */
  private final com.zenrevo.remote2.base.activity.MainActivity target;

  private MainDialogClickListener(com.zenrevo.remote2.base.activity.MainActivity target) {
    this.target = target;
  }

  public static DialogInterface.OnClickListener create(com.zenrevo.remote2.base.activity.MainActivity target) {
    return new MainDialogClickListener(target);
  }

  private static DialogInterface.OnClickListener newInstance(com.zenrevo.remote2.base.activity.MainActivity target) {
    return new MainDialogClickListener(target);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    target.onUpdateConfirmed(dialog,which);
  }
}
