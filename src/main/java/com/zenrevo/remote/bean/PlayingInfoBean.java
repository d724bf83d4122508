/*
 * Holds what is currently playing: title, ids, type, poster URL and the actor list. A single
 * process-wide instance is reached through the static getter and setter. toString flattens every
 * field into one line, with the actors first.
 */
package com.zenrevo.remote.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayingInfoBean implements Serializable {

    /**
     * Starts as null, and getInstance returns null until setInstance is called. volatile makes a
     * new instance set on one thread visible to readers on other threads.
     */
    private static volatile PlayingInfoBean instance;

    public static PlayingInfoBean getInstance() {
        return instance;
    }

    public static void setInstance(PlayingInfoBean instance) {
        PlayingInfoBean.instance = instance;
    }

    /**
     * Starts as an empty list, so a new bean can be iterated at once. setActors can replace it
     * with null, which toString guards against.
     */
    public List<MovieActorInfo> actors = new ArrayList<>();
    private String title;
    private String sid;
    private String doubanId;
    private String type;
    private String postUrl;

    public List<MovieActorInfo> getActors() {
        return actors;
    }

    public void setActors(List<MovieActorInfo> actors) {
        this.actors = actors;
    }

    public String getDoubanId() {
        return doubanId;
    }

    public void setDoubanId(String doubanId) {
        this.doubanId = doubanId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("actors:");
        // The null check covers a list cleared through setActors. Entries are appended with no
        // separator, so two actors come out as "name:A,path:pname:B,path:q".
        if (actors != null) {
            for (MovieActorInfo actorInfo : actors) {
                sb.append(actorInfo.toString());
            }
        }
        sb.append(",title:").append(title);
        sb.append(",sid:").append(sid);
        sb.append(",doubanId:").append(doubanId);
        sb.append(",type:").append(type);
        sb.append(",postUrl:").append(postUrl);
        return sb.toString();
    }
}
