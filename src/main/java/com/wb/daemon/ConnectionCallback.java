/*
 * Notified with true when the log service connects and false when it disconnects.
 */
package com.wb.daemon;

public interface ConnectionCallback {
    public void onConnectionChanged(boolean connected);
}
