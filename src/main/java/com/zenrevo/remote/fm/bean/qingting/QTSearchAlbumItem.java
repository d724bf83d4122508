/*
 * Wraps a Qingting search reply as a list of Data entries, each holding one QTDocListItem.
 */
package com.zenrevo.remote.fm.bean.qingting;

import java.io.Serializable;
import java.util.List;

public class QTSearchAlbumItem implements Serializable {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested, so it is built and serialized without an outer instance. doclist stays null
     * when unset, so check it before reading.
     */
    public static class Data implements Serializable {
        private QTDocListItem doclist;

        public QTDocListItem getDoclist() {
            return doclist;
        }

        public void setDoclist(QTDocListItem doclist) {
            this.doclist = doclist;
        }
    }
}
