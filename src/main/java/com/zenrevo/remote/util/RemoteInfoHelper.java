/*
 * Keeps the last connected TV both in a static field and in preferences as JSON; init must run
 * before lastRemoteInfo is read, or it stays null.
 */
package com.zenrevo.remote.util;

import android.text.TextUtils;

import com.zenrevo.remote.beans.RemoteInfo;

/**
 * The older screens' stored RemoteInfo: init loads it into lastRemoteInfo, setRemoteInfo keeps
 * and saves it. It is stored as JSON under the same preference key as the program's
 * remote.base.fm.RemoteInfoHelper, so both read the same last connected TV.
 */
public final class RemoteInfoHelper {
    private static final String SP_NAME = "RemoteInfoSpName";
    private static final String KEY = "RemoteInfoKey";

    public static RemoteInfo lastRemoteInfo;

    private RemoteInfoHelper() {
    }

    public static void init() {
        String json = PreferenceUtil.getString(SP_NAME, KEY);
        // A missing or empty string leaves no last TV, rather than parsing nothing.
        lastRemoteInfo = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, RemoteInfo.class);
    }

    public static void setRemoteInfo(RemoteInfo info) {
        // The field changes at once; the write to disk follows.
        lastRemoteInfo = info;
        PreferenceUtil.putString(SP_NAME, KEY, JsonUtils.toJson(info));
    }
}
