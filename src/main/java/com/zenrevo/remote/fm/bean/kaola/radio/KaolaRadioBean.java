/*
 * Holds one Kaola radio station: id, name, description, picture and play address, all strings,
 * with getters and setters and no logic.
 */
package com.zenrevo.remote.fm.bean.kaola.radio;

import java.io.Serializable;

public class KaolaRadioBean implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String pic;
    /**
     * Spelled playUrl here but playurl in KaolaAudioBean; the two holders do not share field
     * names.
     */
    private String playUrl;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
