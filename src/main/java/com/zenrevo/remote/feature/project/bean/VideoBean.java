/*
 * Serializable value holding one video's file path, name, thumbnail path and time, with plain
 * getters and setters. Being Serializable lets it travel whole as an Intent extra, as
 * ProjectVideoFragment does under "Video".
 */
package com.zenrevo.remote.feature.project.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String moviePath;
    private String movieName;
    private String movieThumbnailPath;
    private long time;

    /**
     * Leaves every field null or zero until the setters fill it.
     */
    public VideoBean() {

    }

    /**
     * This form leaves movieThumbnailPath null. Use the four-argument constructor when a thumbnail
     * path is known.
     */
    public VideoBean(String moviePath, String movieName, long time) {
        this.moviePath = moviePath;
        this.movieName = movieName;
        this.time = time;
    }

    public VideoBean(String moviePath, String movieName, long time, String movieThumbnailPath) {
        this.moviePath = moviePath;
        this.movieName = movieName;
        this.time = time;
        this.movieThumbnailPath = movieThumbnailPath;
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
