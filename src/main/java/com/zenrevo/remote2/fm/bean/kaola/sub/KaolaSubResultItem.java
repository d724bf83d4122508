package com.zenrevo.remote2.fm.bean.kaola.sub;

import java.io.Serializable;
import java.util.List;

public class KaolaSubResultItem implements Serializable {
    private int totalPage;
    private List<KaolaAlbumBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<KaolaAlbumBean> getList() {
        return list;
    }

    public void setList(List<KaolaAlbumBean> list) {
        this.list = list;
    }
}
