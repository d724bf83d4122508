/*
 * Lets background work push progress, error text or a refresh request to a view.
 */
package com.zenrevo.remote.base.callback;

public interface ViewCallback {

    void showProgress(float progress);

    void showError(String error);

    void refresh();
}
