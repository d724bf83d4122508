/*
 * Response envelope pairing a request id with one KaolaSubResultItem result; it holds data only,
 * with no checks, so an unset result reads as null.
 */
package com.zenrevo.remote.fm.bean.kaola.sub;

import java.io.Serializable;

public class KaolaSubCategoryItem implements Serializable{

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
