/*
 * Holds one page of channel search results: a list of channel beans and a total count.
 */
package com.zenrevo.remote.bean.douban.search;

import java.io.Serializable;
import java.util.List;

public class DoubanSearchFMItem implements Serializable {

    private List<DoubanSearchChannelBean> channels;
    /**
     * Kept apart from channels, so it need not equal channels.size().
     */
    private int total;

    public List<DoubanSearchChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(List<DoubanSearchChannelBean> channels) {
        this.channels = channels;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
