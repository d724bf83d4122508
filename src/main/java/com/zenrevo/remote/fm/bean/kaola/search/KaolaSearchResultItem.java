/*
 * Holds one page of Kaola search results: the total page count and the page's KaolaSearchAudioBean
 * list.
 */
package com.zenrevo.remote.fm.bean.kaola.search;

import java.io.Serializable;
import java.util.List;

public class KaolaSearchResultItem implements Serializable {
    /**
     * totalPage is 0 and list is null until set, and callers must handle both.
     */
    private int totalPage;
    private List<KaolaSearchAudioBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<KaolaSearchAudioBean> getList() {
        return list;
    }

    public void setList(List<KaolaSearchAudioBean> list) {
        this.list = list;
    }
}
