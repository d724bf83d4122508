package com.zenrevo.remote2.fm.bean.item;

/**
 * Mutable pair of an int id (e.g. a drawable) and a display name.
 */
public class IdNameBean {
    private int id;
    private String name;

    public IdNameBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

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
}
