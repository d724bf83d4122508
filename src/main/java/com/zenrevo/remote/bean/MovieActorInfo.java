/*
 * Holds one actor's display name and image path, and keeps the Actor it came from in src. When
 * built from a name and path, src is a new empty Actor, so src is not null after either
 * constructor.
 */
package com.zenrevo.remote.bean;

import com.zenrevo.remote.midware.pojo.jsonparser.filmInfo.Actor;

import java.io.Serializable;

public class MovieActorInfo implements Serializable {
    public String name;
    public String path;

    public Actor src;

    public MovieActorInfo(String name, String imagePath) {
        this.name = name;
        this.path = imagePath;
        src = new Actor();
    }

    public MovieActorInfo(Actor actor) {
        this.name = actor.getCast();
        this.path = actor.getImage();
        this.src = actor;
    }

    @Override
    public String toString() {
        return "name:" + name + ",path:" + path;
    }
}
