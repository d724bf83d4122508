/*
 * Carries one user's account data as plain mutable fields: an id, a display name, an icon string,
 * two integer counters, and a pro status with its expiry. Each field has its own getter and
 * setter, and nothing is validated or parsed, so the expiry stays a raw String. Strings are null
 * and counters 0 until set, and Serializable lets an instance travel as an extra or inside a
 * Bundle.
 */
package com.zenrevo.remote.bean.douban;

import java.io.Serializable;

public class DoubanUserInfo implements Serializable {

    private int banned_num;
    private String icon;
    private int liked_num;
    private String name;
    private String pro_expire_date;
    private String pro_status;
    private String user_id;

    public int getBanned_num() {
        return banned_num;
    }

    public void setBanned_num(int banned_num) {
        this.banned_num = banned_num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLiked_num() {
        return liked_num;
    }

    public void setLiked_num(int liked_num) {
        this.liked_num = liked_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPro_expire_date() {
        return pro_expire_date;
    }

    public void setPro_expire_date(String pro_expire_date) {
        this.pro_expire_date = pro_expire_date;
    }

    public String getPro_status() {
        return pro_status;
    }

    public void setPro_status(String pro_status) {
        this.pro_status = pro_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
