package com.zenrevo.remote.base.okhttp.model;

import java.util.LinkedHashMap;

/**
 * Request parameters in the order they were added; GET requests put them in the url, POST
 * requests in the form body.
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
