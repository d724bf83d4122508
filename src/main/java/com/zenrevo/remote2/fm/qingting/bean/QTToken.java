package com.zenrevo.remote2.fm.qingting.bean;

import java.io.Serializable;

public class QTToken implements Serializable {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
