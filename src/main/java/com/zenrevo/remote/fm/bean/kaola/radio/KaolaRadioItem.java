/*
 * Response envelope pairing a request id with one KaolaRadioResultItem result, stored and returned
 * as given with no checks; an unset result reads as null.
 */
package com.zenrevo.remote.fm.bean.kaola.radio;

import java.io.Serializable;

public class KaolaRadioItem implements Serializable {

    private String requestId;
    private KaolaRadioResultItem result;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public KaolaRadioResultItem getResult() {
        return result;
    }

    public void setResult(KaolaRadioResultItem result) {
        this.result = result;
    }
}
