/*
 * Holds one page of Kaola audio results: the total page count and that page's KaolaAudioBean list.
 */
package com.zenrevo.remote.fm.bean.kaola.audio;

import java.io.Serializable;
import java.util.List;

public class KaolaAudioResultItem implements Serializable {
    /**
     * totalPage is 0 and list is null until set.
     */
    private int totalPage;
    private List<KaolaAudioBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<KaolaAudioBean> getList() {
        return list;
    }

    public void setList(List<KaolaAudioBean> list) {
        this.list = list;
    }
}
