/*
 * Holds a Qingting list reply: a total count and a list of entries, each with an int id, title,
 * description and a thumbnails block holding one image address.
 */
package com.zenrevo.remote.fm.qingting.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QTPropertyList implements Serializable {
    /**
     * total defaults to 0 and data to null until set.
     */
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String description;
        /**
         * Stays null when nothing sets it, so read the image through a null check.
         */
        private ThumbsBean thumbs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public ThumbsBean getThumbs() {
            return thumbs;
        }

        public void setThumbs(ThumbsBean thumbs) {
            this.thumbs = thumbs;
        }

        public static class ThumbsBean implements Serializable {
            /**
             * A Java field name cannot start with a digit, so Gson's SerializedName maps the JSON
             * key 800_thumb onto value800_thumb. Renaming the field is harmless, but changing the
             * annotation breaks the mapping.
             */
            @SerializedName("800_thumb")
            private String value800_thumb;

            public String getValue800_thumb() {
                return value800_thumb;
            }

            public void setValue800_thumb(String value800_thumb) {
                this.value800_thumb = value800_thumb;
            }
        }
    }
}
