/*
 * Callback for a changed search keyword and for a cancelled search.
 */
package com.zenrevo.remote2.fm.listener;

public interface MusicSearchListener {
    void onQueryChanged(String keyword);
    void onCancel();
}
