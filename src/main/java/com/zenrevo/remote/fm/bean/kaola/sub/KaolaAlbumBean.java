/*
 * Holds one Kaola album as a cid, name, description and image address, all strings, with getters
 * and setters and no logic. It has the same fields as KaolaSearchAudioBean, though neither type
 * extends the other.
 */
package com.zenrevo.remote.fm.bean.kaola.sub;

import java.io.Serializable;

public class KaolaAlbumBean implements Serializable {
    private String cid;
    private String name;
    private String description;
    private String img;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
