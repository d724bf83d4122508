/*
 * Response envelope holding a request id and a result list of KaolaCategoryBean; both are plain
 * mutable fields with no validation, and result stays null until set.
 */
package com.zenrevo.remote.fm.bean.kaola;

import java.io.Serializable;
import java.util.List;

public class KaolaCategoryItem implements Serializable{

    private String requestId;
    private List<KaolaCategoryBean> result;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<KaolaCategoryBean> getResult() {
        return result;
    }

    public void setResult(List<KaolaCategoryBean> result) {
        this.result = result;
    }
}
