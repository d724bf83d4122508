/*
 * Core keeps one implementation in a static field, set through setWhaleTvDiscoverListener and read
 * through its static getter.
 */
package com.zenrevo.mobel.midware.connect;

import com.zenrevo.remote.midware.connect.ZenrevoTv;

/**
 * 设备发现监听接口，当客户端局域网内发现设备时调用
 * 包括发现设备，丢失设备及搜索结束三种情况
 * 需要UI对设备进行展现及处理
 *
 */
public interface WhaleTvDiscoverListener {

    public void WhaleTvAdd(ZenrevoTv tv);

    public void WhaleTvRemoved(ZenrevoTv tv);
    
    public void onFinish();
}
