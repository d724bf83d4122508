/*
 * A single shared dialog click listener that passes every click, with its dialog and button code,
 * to MainActivity.dismissDialog.
 */
package com.zenrevo.remote2.base.activity;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

  /**
   * Holds no state, so one instance created at class load serves every dialog.
   */
  private static final ExitDialogClickListener instance = new ExitDialogClickListener();

  private ExitDialogClickListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
      return instance;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MainActivity.dismissDialog(dialog, which);
  }
}
