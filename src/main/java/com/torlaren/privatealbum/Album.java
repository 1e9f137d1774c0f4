package com.torlaren.privatealbum;

import org.litepal.crud.DataSupport;

/**
 * One album row: its folder (relative to external storage), title, item count, creation time and
 * cover. isPhoto is "1" for a photo album and "-1" for a video album; ishaveSet is true once a
 * cover was chosen by hand.
 */
public class Album extends DataSupport {
    private int id;
    private String path;
    private String title;
    private int photoNum;
    private String time;
    private String imagePath;
    private String isPhoto;
    private boolean ishaveSet;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getIsPhoto() {
        return isPhoto;
    }

    public void setPhoto(String isPhoto) {
        this.isPhoto = isPhoto;
    }

    public boolean getIshaveSet() {
        return ishaveSet;
    }

    public void setIshaveSet(boolean ishaveSet) {
        this.ishaveSet = ishaveSet;
    }
}
