package com.zenrevo.remote2.fm.bean.douban.search;

import java.io.Serializable;

public class DoubanSearchChannelBean implements Serializable {
    private String id;
    private String name;
    private String intro;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
