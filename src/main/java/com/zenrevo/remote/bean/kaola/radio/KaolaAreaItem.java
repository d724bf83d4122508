/*
 * Wraps an area list response: the requestId string and a list of area beans under result.
 * setResult keeps the given list itself rather than a copy.
 */
package com.zenrevo.remote.bean.kaola.radio;

import java.io.Serializable;
import java.util.List;

public class KaolaAreaItem implements Serializable {

    private String requestId;
    private List<KaolaAreaBean> result;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<KaolaAreaBean> getResult() {
        return result;
    }

    public void setResult(List<KaolaAreaBean> result) {
        this.result = result;
    }

}
