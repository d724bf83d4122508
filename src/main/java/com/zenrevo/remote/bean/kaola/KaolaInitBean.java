/*
 * Wraps an init response: a requestId plus the open-id bean carried under result.
 */
package com.zenrevo.remote.bean.kaola;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KaolaInitBean implements Serializable {

    private String requestId;
    /**
     * Ties the field to the JSON key result for Gson, even if the field is renamed.
     */
    @SerializedName("result")
    private OpenIdBean result;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public OpenIdBean getResult() {
        return result;
    }

    public void setResult(OpenIdBean result) {
        this.result = result;
    }
}
