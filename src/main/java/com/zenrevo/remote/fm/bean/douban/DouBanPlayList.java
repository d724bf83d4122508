/*
 * Holds a Douban FM playlist as a list of song records, each a Serializable holder with getters
 * and setters and no logic. SongBean is a static nested class, so it can be built and serialized
 * on its own, without an outer playlist instance.
 */
package com.zenrevo.remote.fm.bean.douban;

import java.io.Serializable;
import java.util.List;

/**
 * A Douban FM playlist; song is null when the reply has none.
 */
public class DouBanPlayList implements Serializable {
    /**
     * An empty list and null are different values here, so code that only checks isEmpty() throws
     * on a reply with no songs.
     */
    private List<SongBean> song;

    public List<SongBean> getSong() {
        return song;
    }

    public void setSong(List<SongBean> song) {
        this.song = song;
    }

    /**
     * One song. Every field keeps its default of null or 0 when nothing sets it, and nothing here
     * checks or converts values.
     */
    public static class SongBean implements Serializable {
        private String sid;
        private String title;
        private String picture;
        private String albumtitle;
        private String artist;
        private String url;
        /**
         * Numeric fields stay 0 when unset, which cannot be told apart from a real zero.
         */
        private int length;
        private int like;
        private String aid;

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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getAlbumtitle() {
            return albumtitle;
        }

        public void setAlbumtitle(String albumtitle) {
            this.albumtitle = albumtitle;
        }

        public String getArtist() {
            return artist;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
