/*
 * Pairs a Cling DIDL container with a running count; the node builders increment the count before
 * each new item, so its value becomes the numeric suffix of that item's id.
 */
package com.zenrevo.remote.midware.dlna;

import org.fourthline.cling.support.model.container.Container;

public class ContainerHolder {
    private Container container;
    /**
     * Starts at zero, so the first increment yields 1 and the first item id ends in -1.
     */
    private int count = 0;

    public ContainerHolder() {
    }

    public ContainerHolder(int count, Container container) {
        this.count = count;
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void increment() {
        ++this.count;
    }
}
