/*
 * Wraps a search response as a requestId string plus one search result object under result. Both
 * fields stay null until their setters run.
 */
package com.zenrevo.remote.bean.kaola.search;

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
