/*
 * Holds a list of QTSearchAlbumBean entries under docs; the setter keeps the given reference
 * rather than copying it.
 */
package com.zenrevo.remote.fm.bean.qingting;

import java.io.Serializable;
import java.util.List;

public class QTDocListItem implements Serializable{

    private List<QTSearchAlbumBean> docs;

    public List<QTSearchAlbumBean> getDocs() {
        return docs;
    }

    public void setDocs(List<QTSearchAlbumBean> docs) {
        this.docs = docs;
    }

}
