/*
 * Wraps a sub-category response: the requestId string and one sub-category result object. The
 * object is stored by reference through setResult and is null until then.
 */
package com.zenrevo.remote.bean.kaola.sub;

import java.io.Serializable;

public class KaolaSubCategoryItem implements Serializable {

    private String requestId;
    private KaolaSubResultItem result;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public KaolaSubResultItem getResult() {
        return result;
    }

    public void setResult(KaolaSubResultItem result) {
        this.result = result;
    }
}
