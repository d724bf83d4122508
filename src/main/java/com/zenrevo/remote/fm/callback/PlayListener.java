/*
 * Callbacks a player host gets when the playback UI closes or its title changes.
 */
package com.zenrevo.remote.fm.callback;

public interface PlayListener {
    void onDismiss();
    void onTitleChanged(String title);
}
