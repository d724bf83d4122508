/*
 * Wraps one content directory node, either a folder holding a Cling Container or a media file
 * holding a Cling Item with its resource URI and an ItemMetadata source. Which constructor is used
 * sets isItem, and that flag decides whether the item-side getters return data.
 */
package com.zenrevo.remote.midware.net;

import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

/**
 * {@link MediaEntry} 是节点的元数据的封装。既可以作为文件夹的封装，
 * 也可以作为多媒体文件元数据的封装。
 *
 * 作为文件夹时，{@link #title}记录名称、{@link #container}保存该文件夹的内容，
 * {@link #isItem}为false,{@link #resourceUri}为空；
 *
 * 作为多媒体文件的元数据时,{@link #title}记录文件名，{@link #item}保存该文件的元数据信息，
 * {@link #resourceUri}记录资源地址。{@link #isItem}为true。
 *
 */
public class MediaEntry {
    private String title;

    private boolean isItem;
    private Container container;

    private Item item;

    private String resourceUri;
    private ItemMetadata provider;

    public MediaEntry(String title,Container mContainer){
        this.title= title;
        container=mContainer;
        resourceUri =null;
        isItem=false;
    }

    public MediaEntry(String title,Item mItem,String url,ItemMetadata from){
        this.title= title;
        item=mItem;
        resourceUri =url;
        isItem=true;
        provider = from;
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
     * Only the item constructor sets provider, so this needs an entry built as an item.
     */
    public String getSource() {
        return provider.getSource();
    }



    /**
     * 该节点元数据实际代表的资源地址
     */
    public String getResourceUri() {
        // Container entries yield null because isItem is false for them; item entries yield their
        // URI, which may itself be null.
        return isItem && null != resourceUri ? resourceUri : null;
    }

    public boolean isItemEntry() {
        return isItem;
    }
}
