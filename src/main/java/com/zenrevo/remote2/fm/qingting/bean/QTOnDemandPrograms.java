package com.zenrevo.remote2.fm.qingting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Programs of an on-demand channel; duration in seconds.
 */
public class QTOnDemandPrograms implements Serializable {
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
        private int duration;
        private MediainfoBean mediainfo;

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

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public MediainfoBean getMediainfo() {
            return mediainfo;
        }

        public void setMediainfo(MediainfoBean mediainfo) {
            this.mediainfo = mediainfo;
        }

        public static class MediainfoBean implements Serializable {
            private List<BitratesUrlBean> bitrates_url;

            public List<BitratesUrlBean> getBitrates_url() {
                return bitrates_url;
            }

            public void setBitrates_url(List<BitratesUrlBean> bitrates_url) {
                this.bitrates_url = bitrates_url;
            }

            public static class BitratesUrlBean implements Serializable {
                private String file_path;

                public String getFile_path() {
                    return file_path;
                }

                public void setFile_path(String file_path) {
                    this.file_path = file_path;
                }
            }
        }
    }
}
