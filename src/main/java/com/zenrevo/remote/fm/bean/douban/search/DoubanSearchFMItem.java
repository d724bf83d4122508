/*
 * Wraps a search response: a list of DoubanSearchChannelBean entries plus a total count. The two
 * are set independently, so total need not equal the list's size, and channels is null until set.
 */
package com.zenrevo.remote.fm.bean.douban.search;

import java.io.Serializable;
import java.util.List;

public class DoubanSearchFMItem implements Serializable{

    private int total;
    private List<DoubanSearchChannelBean> channels;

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
