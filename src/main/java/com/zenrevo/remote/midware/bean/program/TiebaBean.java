/*
 * Read-only holder of a list of TiebaItem entries; the list stays null when the reply carries
 * none.
 */
package com.zenrevo.remote.midware.bean.program;

import java.io.Serializable;
import java.util.List;

import com.zenrevo.mobel.midware.pojo.jsonparser.tieba.TiebaItem;

/**
 * Reply bean of an ApiService call; the older movie-info screen reads it.
 */
public class TiebaBean implements Serializable {
    private List<TiebaItem> items;

    public List<TiebaItem> getItems() {
        return items;
    }
}
