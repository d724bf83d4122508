/*
 * Holds a list of search album beans under docs; setDocs keeps the given list itself, and it is
 * null until set.
 */
package com.zenrevo.remote.bean.qingting;

import java.io.Serializable;
import java.util.List;

public class QTDocListItem implements Serializable {

    private List<QTSearchAlbumBean> docs;

    public List<QTSearchAlbumBean> getDocs() {
        return docs;
    }

    public void setDocs(List<QTSearchAlbumBean> docs) {
        this.docs = docs;
    }
}
