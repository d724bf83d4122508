/*
 * Holds one creator's profile: a name, an intro, two image addresses and a list of Representative
 * works, each exposed through plain getters and setters.
 */
package com.zenrevo.remote.midware.pojo.jsonparser.filmInfo;

import java.io.Serializable;
import java.util.List;

public class Actor implements Serializable{
    private String cast;//主创
    /**
     * The getter and setter hand over the same List reference with no copy, so a change made
     * through either side shows in this object. The list is null until it is set.
     */
    private List<Representative> items;
    private String intro;
    private String image;//图片地址
    private String image45;//45*45图片地址

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public List<Representative> getItems() {
        return items;
    }

    public void setItems(List<Representative> items) {
        this.items = items;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage45() {
        return image45;
    }

    public void setImage45(String image45) {
        this.image45 = image45;
    }
}
