package com.zenrevo.remote2.fm.qingting.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QTCategoryList implements Serializable {

    private int errorno;
    private String errormsg;
    /**
     * Taken from the response as is and never derived from data, so it can differ from
     * data.size().
     */
    private int total;
    /**
     * Null when the response has no "data" key; check before iterating.
     */
    private List<DataBean> data;

    public int getErrorno() {
        return errorno;
    }

    public void setErrorno(int errorno) {
        this.errorno = errorno;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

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

    /**
     * Prints every DataBean in data through List.toString, so log output grows with the list.
     */
    @Override
    public String toString() {
        return "QTCategoryList{" +
                "errorno=" + errorno +
                ", errormsg='" + errormsg + '\'' +
                ", total=" + total +
                ", data=" + data +
                '}';
    }

    /**
     * Every nested bean implements Serializable too. Java serialization walks the whole object
     * graph, so a non-serializable ThumbsBean or DetailBean would make writing a QTCategoryList
     * throw NotSerializableException.
     */
    public static class DataBean implements Serializable{

        private int id;
        private String title;
        private String description;
        /**
         * Kept as the raw string from the response; nothing here parses it.
         */
        private String update_time;
        private int chatgroup_id;
        private ThumbsBean thumbs;
        private int category_id;
        private String type;
        private int link_id;
        private int sale_type;
        private int auto_play;
        private int record_enabled;
        private String latest_program;
        private int star;
        private DetailBean detail;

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

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getChatgroup_id() {
            return chatgroup_id;
        }

        public void setChatgroup_id(int chatgroup_id) {
            this.chatgroup_id = chatgroup_id;
        }

        public ThumbsBean getThumbs() {
            return thumbs;
        }

        public void setThumbs(ThumbsBean thumbs) {
            this.thumbs = thumbs;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getLink_id() {
            return link_id;
        }

        public void setLink_id(int link_id) {
            this.link_id = link_id;
        }

        public int getSale_type() {
            return sale_type;
        }

        public void setSale_type(int sale_type) {
            this.sale_type = sale_type;
        }

        public int getAuto_play() {
            return auto_play;
        }

        public void setAuto_play(int auto_play) {
            this.auto_play = auto_play;
        }

        public int getRecord_enabled() {
            return record_enabled;
        }

        public void setRecord_enabled(int record_enabled) {
            this.record_enabled = record_enabled;
        }

        public String getLatest_program() {
            return latest_program;
        }

        public void setLatest_program(String latest_program) {
            this.latest_program = latest_program;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        @Override
        public String toString() {
            // Includes thumbs and detail through their own toString; either prints "null" when the
            // response omitted it.
            return "DataBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", chatgroup_id=" + chatgroup_id +
                    ", thumbs=" + thumbs +
                    ", category_id=" + category_id +
                    ", type='" + type + '\'' +
                    ", link_id=" + link_id +
                    ", sale_type=" + sale_type +
                    ", auto_play=" + auto_play +
                    ", record_enabled=" + record_enabled +
                    ", latest_program='" + latest_program + '\'' +
                    ", star=" + star +
                    ", detail=" + detail +
                    '}';
        }

        public static class ThumbsBean implements Serializable{

            private String small_thumb;
            private String medium_thumb;
            private String large_thumb;
            /**
             * Java identifiers cannot start with a digit, so these three keys are mapped by
             * annotation. The field names may change, but the annotation values must stay equal to
             * the JSON keys.
             */
            @SerializedName("200_thumb")
            private String value200_thumb;
            @SerializedName("400_thumb")
            private String value400_thumb;
            @SerializedName("800_thumb")
            private String value800_thumb;

            public String getSmall_thumb() {
                return small_thumb;
            }

            public void setSmall_thumb(String small_thumb) {
                this.small_thumb = small_thumb;
            }

            public String getMedium_thumb() {
                return medium_thumb;
            }

            public void setMedium_thumb(String medium_thumb) {
                this.medium_thumb = medium_thumb;
            }

            public String getLarge_thumb() {
                return large_thumb;
            }

            public void setLarge_thumb(String large_thumb) {
                this.large_thumb = large_thumb;
            }

            public String getValue200_thumb() {
                return value200_thumb;
            }

            public void setValue200_thumb(String value200_thumb) {
                this.value200_thumb = value200_thumb;
            }

            public String getValue400_thumb() {
                return value400_thumb;
            }

            public void setValue400_thumb(String value400_thumb) {
                this.value400_thumb = value400_thumb;
            }

            public String getValue800_thumb() {
                return value800_thumb;
            }

            public void setValue800_thumb(String value800_thumb) {
                this.value800_thumb = value800_thumb;
            }

            @Override
            public String toString() {
                return "ThumbsBean{" +
                        "small_thumb='" + small_thumb + '\'' +
                        ", medium_thumb='" + medium_thumb + '\'' +
                        ", large_thumb='" + large_thumb + '\'' +
                        ", value200_thumb='" + value200_thumb + '\'' +
                        ", value400_thumb='" + value400_thumb + '\'' +
                        ", value800_thumb='" + value800_thumb + '\'' +
                        '}';
            }
        }

        /**
         * Holds the "detail" object; program_count stays 0 when the key is missing.
         */
        public static class DetailBean implements Serializable{

            private int program_count;

            public int getProgram_count() {
                return program_count;
            }

            public void setProgram_count(int program_count) {
                this.program_count = program_count;
            }

            @Override
            public String toString() {
                return "DetailBean{" +
                        "program_count=" + program_count +
                        '}';
            }
        }
    }
}
