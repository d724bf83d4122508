/*
 * Read-only holder of a program title, icon and list of Actor entries; items stays null when the
 * reply carries no cast.
 */
package com.zenrevo.remote.midware.bean.program;

import java.io.Serializable;
import java.util.List;

import com.zenrevo.mobel.midware.pojo.jsonparser.filmInfo.Actor;

/**
 * Reply bean of the cast-detail call: the program's title, icon and cast.
 */
public class ProgramBean implements Serializable {
    private String title;
    private String icon;
    /**
     * Each Actor comes from the mobel jsonparser package.
     */
    private List<Actor> items;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public List<Actor> getItems() {
        return items;
    }
}
