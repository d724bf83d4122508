/*
 * Wraps an audio response: the requestId string and a single audio result object. Both are held by
 * reference as set and stay null until a setter runs.
 */
package com.zenrevo.remote.bean.kaola.audio;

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
