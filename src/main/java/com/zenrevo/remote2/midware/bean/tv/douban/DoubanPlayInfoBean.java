package com.zenrevo.remote2.midware.bean.tv.douban;

import java.io.Serializable;

/**
 * What the TV needs to fetch a Douban play list itself: the request parameters and the user's token.
 */
public class DoubanPlayInfoBean implements Serializable {

    private DouBanUser token;
    private String alt;
    private String api_key;
    private String app_name;
    private String channel;
    private String client;
    private String formats;
    private String type;
    private String uuid;
    private String version;
    private String sid;

    public void setToken(DouBanUser token) {
        this.token = token;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setFormats(String formats) {
        this.formats = formats;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
