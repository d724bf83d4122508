/*
 * Single-method contract for Fragments that can reload their content.
 */
package com.zenrevo.remote2.base.fragment;

/**
 * Fragment公用刷新接口
 */
public interface Refreshable {
    void refresh();
}
