package com.torlaren.privatealbum;

import org.litepal.crud.DataSupport;

/**
 * One video of a video album (parentID is the album's id): the copied file and its duration label.
 */
public class Video extends DataSupport {
    private int id;
    private int parentID;
    private String videoPath;
    private String timelong;
    private String imagePath;

    public int getId() {
        return id;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTimelong() {
        return timelong;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
