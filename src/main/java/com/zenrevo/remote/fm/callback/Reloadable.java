/*
 * Single reload hook, so callers can refresh data without knowing the implementing type.
 */
package com.zenrevo.remote.fm.callback;

/**
 * 能刷新数据的类应该实现该接口
 */
public interface Reloadable {
    void reload();
}
