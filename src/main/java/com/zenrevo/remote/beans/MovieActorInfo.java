/*
 * Pairs an actor's name and image path with the Actor they came from; the name-and-path
 * constructor supplies a new empty Actor so that src is never null.
 */
package com.zenrevo.remote.beans;

import com.zenrevo.mobel.midware.pojo.jsonparser.filmInfo.Actor;

import java.io.Serializable;

public class MovieActorInfo implements Serializable {
    public String name;
    public String path;
    public Actor src;

    public MovieActorInfo(String name, String path) {
        this.name = name;
        this.path = path;
        src = new Actor();
    }

    public MovieActorInfo(Actor actor) {
        this.name = actor.getCast();
        this.path = actor.getImage();
        src = actor;
    }
}
