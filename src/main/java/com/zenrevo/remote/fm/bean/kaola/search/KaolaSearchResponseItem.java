/*
 * Response envelope for search: a request id plus one KaolaSearchResultItem result, both plain
 * mutable fields without validation; the result is null until something sets it.
 */
package com.zenrevo.remote.fm.bean.kaola.search;

import java.io.Serializable;

public class KaolaSearchResponseItem implements Serializable {

    private String requestId;
    private KaolaSearchResultItem result;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public KaolaSearchResultItem getResult() {
        return result;
    }

    public void setResult(KaolaSearchResultItem result) {
        this.result = result;
    }
}
