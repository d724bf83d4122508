/*
 * Describes one photo album: its name, photo count, cover image path, folder path and the list of
 * ImageClass entries it contains. The count and the list are stored separately, so photo_num is
 * not derived from the size of image_info. The two can disagree if only one of them is updated.
 */
package com.zenrevo.remote.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoClass implements Serializable {

    private String photo_name;
    private int photo_num = 0;// 默认为0，相册中没有照片
    private String photo_icon_path;// 相册封面路径
    private String photo_path;// 相册路径
    private List<ImageClass> image_info;// 相册所包含的图片基本信息

    public PhotoClass() {

    }

    public PhotoClass(String photo_name, int photo_num, String photo_icon_path,
                      String photo_path, List<ImageClass> image_info) {
        super();
        this.photo_name = photo_name;
        this.photo_num = photo_num;
        this.photo_icon_path = photo_icon_path;
        this.photo_path = photo_path;
        this.image_info = image_info;
    }

    /**
     * Same as the five-argument constructor, but photo_path stays null until setPhoto_path is
     * called.
     */
    public PhotoClass(String photo_name, int photo_num,
                      String photo_icon_path, List<ImageClass> image_info) {
        super();
        this.photo_name = photo_name;
        this.photo_num = photo_num;
        this.photo_icon_path = photo_icon_path;
        this.image_info = image_info;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    /**
     * Accepts only an ArrayList, although the field and the getter use List, so a List of another
     * kind must be copied into an ArrayList first.
     */
    public void setImage_info(ArrayList<ImageClass> image_info) {
        this.image_info = image_info;
    }

    public void setPhoto_icon_path(String photo_icon_path) {
        this.photo_icon_path = photo_icon_path;
    }

    public String getPhoto_path() {
        return this.photo_path;
    }

    public String getPhoto_name() {
        return this.photo_name;
    }

    public int getPhoto_num() {
        return this.photo_num;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this album.
     */
    public List<ImageClass> getImage_info() {
        return this.image_info;
    }

    public String getPhoto_icon_path() {
        return this.photo_icon_path;
    }

}
