package com.torlaren.privatealbum;

import java.io.Serializable;

/**
 * A cell of an album screen: the photo or video file, its id, whether it is chosen in edit mode,
 * and for a video its preview path and duration label. Serializable, so lists of it travel in
 * intents.
 */
public class DetailModel implements Serializable {
    private String imagePath;
    private int id;
    private boolean choose;
    private String videoImagePath = "";
    private String time = "";

    public DetailModel(String imagePath, int id) {
        this.imagePath = imagePath;
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getId() {
        return id;
    }

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
