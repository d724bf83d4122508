/*
 * Holds one short comment record: text, time, avatar, author and score as strings. These are the
 * long-comment fields minus title and link. It is Serializable so it can be passed in Intents or
 * Bundles.
 */
package com.zenrevo.remote.midware.pojo.jsonparser.douban;

import java.io.Serializable;

public class SCommentItem implements Serializable {
    private String Content;
    private String Datetime;
    private String Avatar;
    private String Author;
    /**
     * Score is kept as text, so any numeric use needs parsing by the caller.
     */
    private String Score;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }
}
