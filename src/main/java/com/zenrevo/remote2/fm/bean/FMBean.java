package com.zenrevo.remote2.fm.bean;

import java.io.Serializable;

/**
 * One row of the FM source list: a provider (icon, name, login state) or a header.
 */
public class FMBean implements Serializable {
    private int drawableResId;
    private String fmName;
    private String userName;
    private int itemType;

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public String getFmName() {
        return fmName;
    }

    public void setFmName(String fmName) {
        this.fmName = fmName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
