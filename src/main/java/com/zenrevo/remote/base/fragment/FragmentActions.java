/*
 * Two-method contract for starting and stopping an action.
 */
package com.zenrevo.remote.base.fragment;

public interface FragmentActions {
    void start();
    void stop();
}
