/*
 * Wraps one DLNA browse result as either a container to navigate into or a playable item with its
 * URL and MediaInfo. The constructor used fixes which kind an entry is, and getItemUrl returns
 * null for containers.
 */
package com.zenrevo.remote2.midware.dlna;

import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

/**
 * Description : Entry for media item
 */
public class MediaEntry {

    private String title;
    /**
     * container for navigation
     */
    private Container container;

    private MediaInfo info;
    /**
     * item for single media
     */
    private Item item;
    /**
     * item url
     */
    private String url;

    /**
     * differentiate item from container
     */
    private boolean isItem;

    /**
     * Container entries leave item and info null.
     */
    public MediaEntry(String title, Container container) {
        this.title = title;
        this.container = container;
        this.url=null;
        this.isItem=false;
    }

    public MediaEntry(String title, Item item, String url,MediaInfo info) {
        this.title = title;
        this.item = item;
        this.url = url;
        this.isItem = true;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public Container getContainer() {
        return container;
    }

    public Item getItem() {
        return item;
    }
    /**
     * Requires an entry built with the item constructor and a non-null info; on a container entry
     * info is null and this call throws.
     */
    public String getInfoTitle(){
        return info.getTitle();
    }

    public String getItemUrl() {
        // Yields the URL only for item entries; a container or a null url both give null.
        return isItem&&url!=null?url:null;
    }

    public boolean isItemEntry() {
        return isItem;
    }
}
