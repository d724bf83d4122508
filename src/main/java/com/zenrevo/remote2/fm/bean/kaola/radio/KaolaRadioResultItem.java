package com.zenrevo.remote2.fm.bean.kaola.radio;

import java.io.Serializable;
import java.util.List;

public class KaolaRadioResultItem implements Serializable {
    private int totalPages;
    private List<KaolaRadioBean> dataList;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<KaolaRadioBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<KaolaRadioBean> dataList) {
        this.dataList = dataList;
    }
}
