/*
 * Static, thread-safe id-to-MediaEntry map that holds the served media tree. The root container is
 * built lazily by getRoot; clear drops everything, including the root, which getRoot then rebuilds
 * on its next call.
 */
package com.zenrevo.remote.midware.net;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.WriteStatus;
import org.fourthline.cling.support.model.container.Container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media tree served to the renderer: entries by id, with the root container under id "0".
 */
public final class ItemRegistry {
    private static final String ROOT_ID = "0";
    /**
     * ConcurrentHashMap, so renderer requests can look entries up while others are registered.
     */
    private static final Map<String, MediaEntry> entries = new ConcurrentHashMap<>();

    private ItemRegistry() {
    }

    /**
     * Made on first use and again after clear().
     */
    public static synchronized MediaEntry getRoot() {
        // Synchronized, so two first callers cannot each build and store a separate root.
        MediaEntry root = entries.get(ROOT_ID);
        if (root == null) {
            // Root has parent id "-1", a child count of 0, and is read-only.
            Container container = new Container(ROOT_ID, "-1", "Root", "GNaP MediaServer",
                    new DIDLObject.Class("object.container"), 0);
            container.setRestricted(true);
            container.setWriteStatus(WriteStatus.NOT_WRITABLE);
            root = new MediaEntry(ROOT_ID, container);
            entries.put(ROOT_ID, root);
        }
        return root;
    }

    public static void register(String id, MediaEntry entry) {
        // Replaces any entry with the same id; registering under "0" replaces the root.
        entries.put(id, entry);
    }

    public static boolean contains(String id) {
        return entries.containsKey(id);
    }

    /**
     * Returns null for an unknown id.
     */
    public static MediaEntry get(String id) {
        return entries.get(id);
    }

    public static void clear() {
        entries.clear();
    }
}
