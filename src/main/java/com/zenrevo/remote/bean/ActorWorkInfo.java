/*
 * Holds the image path and name shown for one work. The values are given directly, or copied from
 * a Representative's first icon and its title.
 */
package com.zenrevo.remote.bean;

import com.zenrevo.remote.midware.pojo.jsonparser.filmInfo.Representative;

import java.io.Serializable;

public class ActorWorkInfo implements Serializable {
    public String imagePath;
    public String name;

    public ActorWorkInfo(String imagePath, String name) {
        this.imagePath = imagePath;
        this.name = name;
    }

    public ActorWorkInfo() {
    }

    /**
     * The Representative must be non-null, since both getters are called on it without a check.
     */
    public ActorWorkInfo(Representative representative) {
        this.imagePath = representative.getItem_icon1();
        this.name = representative.getItem_title();
    }
}
