/*
 * Response envelope holding a request id and a list of KaolaAreaBean entries; the setter stores
 * the given list reference itself, so later changes to that list show through getResult.
 */
package com.zenrevo.remote.fm.bean.kaola.radio;

import java.io.Serializable;
import java.util.List;

public class KaolaAreaItem implements Serializable{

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
