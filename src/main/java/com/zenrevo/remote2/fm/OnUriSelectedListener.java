/*
 * Callback through which a caller receives one selected Uri.
 */
package com.zenrevo.remote2.fm;

import android.net.Uri;

public interface OnUriSelectedListener {
    void onUriSelected(Uri uri);


}
