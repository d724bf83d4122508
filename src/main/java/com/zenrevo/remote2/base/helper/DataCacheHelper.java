/*
 * One eagerly created instance holds a key-to-object map, and both methods lock on that instance,
 * so screens on any thread can put and get.
 */
package com.zenrevo.remote2.base.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory store for handing large objects (such as lists) from one screen to the next, where an
 * Intent extra would be too big. Values live until replaced or the process ends.
 */
public class DataCacheHelper {
    private static final DataCacheHelper instance = new DataCacheHelper();

    private final Map<String, Object> cache = new HashMap<>();

    private DataCacheHelper() {
    }

    public static DataCacheHelper getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    /**
     * Null both for a key never put and for one put with null; a second put with the same key
     * replaces the first value.
     */
    public synchronized Object get(String key) {
        return cache.get(key);
    }
}
