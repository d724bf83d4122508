/*
 * Holds one media entry of the screenshot feature, an image or a video, with its file path, id,
 * modification time, video duration and a selection flag read by the grid. It converts both ways
 * with the project Photo and Video beans. The two bean constructors copy the shared fields and fix
 * the type, and toPhoto and toVideo copy the fields back.
 */
package com.zenrevo.remote2.feature.screenshot.model;

import com.zenrevo.remote.feature.project.bean.Photo;
import com.zenrevo.remote2.feature.project.bean.Video;

public class ScreenShotItem {
    private int id;//媒体文件ID
    private Type type;
    private boolean selected;
    private String path;//文件路径
    private long lastModified;//最后修改时间
    private long duration;//视频时长

    /**
     * The Video's name is set to the full path, since this item keeps no separate name.
     */
    public Video toVideo() {
        Video video = new Video();
        video.setID(this.getId());
        video.setName(this.getPath());
        video.setDuration(this.getDuration());
        video.setPath(this.getPath());
        video.setLastModified(lastModified);
        return video;
    }

    /**
     * Duration and the selection flag are not carried into the Photo.
     */
    public Photo toPhoto() {
        Photo photo = new Photo();
        photo.setId(this.getId());
        photo.setPath(this.getPath());
        photo.setLastModified(lastModified);
        return photo;
    }

    public boolean isImage() {
        return getType() == Type.Image;
    }

    /**
     * selected keeps its default false, and duration stays 0 for images.
     */
    public ScreenShotItem(Photo photo) {
        this.type = Type.Image;
        this.id = photo.getId();
        this.path = photo.getPath();
        this.lastModified = photo.getLastModified();
    }

    public boolean isVideo() {
        return getType() == Type.Video;
    }

    public ScreenShotItem(Video video) {
        this.type = Type.Video;
        this.id = video.getID();
        this.path = video.getPath();
        this.duration = video.getDuration();
        this.lastModified = video.getLastModified();
    }

    /**
     * Leaves type null, so both isImage and isVideo return false until setType is called.
     */
    public ScreenShotItem() {
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return lastModified;
    }

    public enum Type {
        Image,//图片格式
        Video//视频格式
    }
}
