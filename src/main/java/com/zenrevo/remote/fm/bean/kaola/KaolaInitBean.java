/*
 * Response envelope with a request id and a single OpenIdBean result. The Gson @SerializedName
 * annotation binds the result field to the JSON key "result", so renaming the Java field would
 * keep that mapping intact.
 */
package com.zenrevo.remote.fm.bean.kaola;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KaolaInitBean implements Serializable{

    private String requestId;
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
