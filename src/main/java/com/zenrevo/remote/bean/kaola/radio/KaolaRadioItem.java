/*
 * Wraps a radio response: the requestId string and one radio result object under result, each null
 * until its setter is called.
 */
package com.zenrevo.remote.bean.kaola.radio;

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
