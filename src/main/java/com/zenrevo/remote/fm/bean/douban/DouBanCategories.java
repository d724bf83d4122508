/*
 * A three-level tree of mutable holders: the categories hold a list of groups, each group holds an
 * id, a name and a list of channels, and each channel holds an id, a name and a cover. Every list
 * stays null until a setter or a deserialiser fills it, so a reader checks for null before
 * iterating.
 */
package com.zenrevo.remote.fm.bean.douban;

import java.io.Serializable;
import java.util.List;

/**
 * Douban FM channel groups, as returned by app_channels.
 */
public class DouBanCategories implements Serializable {
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    /**
     * This is a static nested class, so its instances need no enclosing DouBanCategories.
     */
    public static class GroupsBean implements Serializable {
        private int group_id;
        private String group_name;
        private List<ChlsBean> chls;

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public List<ChlsBean> getChls() {
            return chls;
        }

        public void setChls(List<ChlsBean> chls) {
            this.chls = chls;
        }

        /**
         * One channel. Its id is an int here, while DouBanCategoryBean keeps its id as a String.
         */
        public static class ChlsBean implements Serializable {
            private int id;
            private String name;
            private String cover;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }
}
