/*
 * Describes one video file: its path, name, a long time value and an optional thumbnail path. Two
 * constructors differ only in whether they set the thumbnail.
 */
package com.zenrevo.remote.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String moviePath;
    private String movieName;
    /**
     * A long value given by the caller and stored as given. No unit is applied here.
     */
    private long time;
    private String movieThumbnailPath;

    public VideoBean() {
    }

    /**
     * movieThumbnailPath stays null here until it is set through setMovieThumbnailPath.
     */
    public VideoBean(String moviePath, String movieName, long time) {
        this.moviePath = moviePath;
        this.movieName = movieName;
        this.time = time;
    }

    public VideoBean(String moviePath, String movieName, long time, String thumbnailPath) {
        this.moviePath = moviePath;
        this.movieName = movieName;
        this.time = time;
        this.movieThumbnailPath = thumbnailPath;
    }

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMovieThumbnailPath() {
        return movieThumbnailPath;
    }

    public void setMovieThumbnailPath(String movieThumbnailPath) {
        this.movieThumbnailPath = movieThumbnailPath;
    }
}
