/*
 * Contract for any object that can be asked to refresh itself.
 */
package com.zenrevo.remote2.fm.listener;

public interface Refreshable {
    void refresh();
}
