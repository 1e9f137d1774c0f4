/*
 * Holds one row of the album list as plain values set by the constructor. Only the name, the count
 * and the cover have setters, so a rename, a changed item count or a new cover can update the row
 * in place while the folder and the database id stay fixed.
 */
package com.torlaren.privatealbum;

/**
 * A row of the album list: the album's folder, name, item count, database id and cover.
 */
public class PhotoModel {
    private String path;
    private String name;
    private int num;
    private int id;
    private String imagePath;

    public PhotoModel(String path, String name, int num, int id, String imagePath) {
        this.path = path;
        this.name = name;
        this.num = num;
        this.id = id;
        this.imagePath = imagePath;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
