package com.luck.picture.lib.entity;

/**
 * Stand-in for the picture selector's picked item (the old API is not served): the file path and,
 * for a video, its duration in milliseconds.
 */
public class LocalMedia {
    private final String path;
    private final long duration;

    public LocalMedia(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
