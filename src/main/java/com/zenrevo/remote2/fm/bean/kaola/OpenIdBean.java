package com.zenrevo.remote2.fm.bean.kaola;

import java.io.Serializable;

public class OpenIdBean implements Serializable {
    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
