/*
 * Collects query parameters in a LinkedHashMap; putting an existing key replaces its value but
 * keeps its first position.
 */
package com.zenrevo.remote2.base.okhttp.model;

import java.util.LinkedHashMap;

/**
 * description： 请求参数, kept in the order they were added
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void removeUrl(String key) {
        urlParamsMap.remove(key);
    }
}
