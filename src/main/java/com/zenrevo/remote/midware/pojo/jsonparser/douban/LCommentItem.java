/*
 * Holds one long comment record as plain strings: title, link, score, text, time, avatar and
 * author, with a getter and setter for each. It is Serializable, so it can be carried in an Intent
 * extra or a Bundle.
 */
package com.zenrevo.remote.midware.pojo.jsonparser.douban;

import java.io.Serializable;

public class LCommentItem implements Serializable {
    /**
     * The capitalized field names are kept as they are. Setters take a lowercase parameter and
     * assign the field directly, with no checks or trimming.
     */
    private String Title;
    private String Url;
    private String Score;
    private String Content;
    private String Datetime;
    private String Avatar;
    private String Author;


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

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
}
