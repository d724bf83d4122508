/*
 * Callback with one method, which receives a changed Uri.
 */
package com.zenrevo.remote.fm;

import android.net.Uri;

public interface OnUriChangeListener {
    void onUriChanged(Uri uri);
}
