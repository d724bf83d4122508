/*
 * Wraps a category response: the requestId string sent back with it and the list of category beans
 * under result. The list stays null until setResult is called.
 */
package com.zenrevo.remote.bean.kaola;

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
