/*
 * Response envelope pairing a request id with one KaolaAudioResultItem result; it adds no logic,
 * so a result that was never set simply reads as null.
 */
package com.zenrevo.remote.fm.bean.kaola.audio;

import java.io.Serializable;

public class KaolaAudioItem implements Serializable {

    private String requestId;
    private KaolaAudioResultItem result;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public KaolaAudioResultItem getResult() {
        return result;
    }

    public void setResult(KaolaAudioResultItem result) {
        this.result = result;
    }
}
