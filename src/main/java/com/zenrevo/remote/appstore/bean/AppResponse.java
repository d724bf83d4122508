/*
 * Response body for app store position queries, adding a list of AppItem entries and a page size
 * to the BaseResponse fields.
 */
package com.zenrevo.remote.appstore.bean;

import com.zenrevo.remote.midware.pojo.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AppResponse extends BaseResponse implements Serializable {
    private List<AppItem> positionitems;
    private int pagesize;

    /**
     * Returns the positionitems field, which stays null if the response did not set it.
     */
    public List<AppItem> getItems() {
        return positionitems;
    }

    public int getPagesize() {
        return pagesize;
    }
}
