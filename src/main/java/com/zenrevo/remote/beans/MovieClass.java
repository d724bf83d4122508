/*
 * Describes one movie through its path, name, a long time value and an optional thumbnail path,
 * set by the constructors or the setters.
 */
package com.zenrevo.remote.beans;

public class MovieClass {

    private String moviePath;
    private String movieName;
    private long time;
    private String movieThumbnailPath;

    public MovieClass() {

    }

    /**
     * Leaves the thumbnail path null; use the four-argument constructor or setMovieThumbnailPath
     * to supply one.
     */
    public MovieClass(String moviePath, String movieName, long movieTime) {
        super();
        this.moviePath = moviePath;
        this.movieName = movieName;
        this.time = movieTime;

    }

    /**
     * Sets every field at once; the other constructors leave the missing fields at null or 0.
     */
    public MovieClass(String moviePath, String movieName, long movieTime,
                      String movieThumbnailPath) {
        super();
        this.moviePath = moviePath;
        this.movieName = movieName;
        this.time = movieTime;
        this.movieThumbnailPath = movieThumbnailPath;

    }

    public String getMoviePath() {
        return moviePath;
    }

    public String getMovieName() {
        return movieName;
    }

    public long getTime() {
        return time;
    }

    public String getMovieThumbnailPath() {
        return movieThumbnailPath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMovieThumbnailPath(String movieThumbnailPath) {
        this.movieThumbnailPath = movieThumbnailPath;
    }

}
