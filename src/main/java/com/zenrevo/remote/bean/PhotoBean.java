/*
 * Describes one photo folder: its name, image count, cover image path, folder path and optionally
 * the images in it.
 */
package com.zenrevo.remote.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoBean implements Serializable {

    private String folderName;
    private String coverImagePath;
    private String folderPath;
    /**
     * The count is stored as given and is never checked against the size of imageBeanList.
     */
    private int imageNum = 0;
    /**
     * Stays null unless the five-argument constructor or the setter supplies a list.
     */
    private List<ImageBean> imageBeanList;

    public PhotoBean() {
    }

    public PhotoBean(String folderName, int imageNum, String coverImagePath) {
        this.folderName = folderName;
        this.imageNum = imageNum;
        this.coverImagePath = coverImagePath;
        // The folder path is the cover path up to its last slash. For example,
        // "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM". A cover path with no "/" makes lastIndexOf
        // return -1, and substring then throws StringIndexOutOfBoundsException.
        folderPath = coverImagePath.substring(0, coverImagePath.lastIndexOf("/"));
    }

    public PhotoBean(String folderName, int imageNum, String coverImagePath, String folderPath, List<ImageBean> beanList) {
        this.folderName = folderName;
        this.imageNum = imageNum;
        this.coverImagePath = coverImagePath;
        this.folderPath = folderPath;
        this.imageBeanList = beanList;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public List<ImageBean> getImageBeanList() {
        return imageBeanList;
    }

    public void setImageBeanList(List<ImageBean> imageBeanList) {
        this.imageBeanList = imageBeanList;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }
}
