/*
 * Holds an image path and a name for display, set directly or taken from a Representative, whose
 * item_icon1 becomes imagePath and whose item_title becomes name.
 */
package com.zenrevo.remote.beans;

import com.zenrevo.mobel.midware.pojo.jsonparser.filmInfo.Representative;

import java.io.Serializable;

public class ActorWorkInfo implements Serializable {
    public String imagePath;
    public String name;

    public ActorWorkInfo(String image, String name) {
        this.imagePath = image;
        this.name = name;
    }

    public ActorWorkInfo() {
    }

    public ActorWorkInfo(Representative representative) {
        this.imagePath = representative.getItem_icon1();
        this.name = representative.getItem_title();
    }
}
