/*
 * A serializable record of one audio entry with public fields: id, time, title, actor, album id,
 * path and a sort string.
 */
package com.zenrevo.remote.beans;

import java.io.Serializable;

public class MusicClass implements Serializable {
    public int id;
    public long time;
    public String title;
    public String actor;
    public int albumId;
    public String path;
    public String sortString;
}
