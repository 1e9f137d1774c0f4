package com.luck.picture.lib.config;

/**
 * Stand-in for the picture selector's media kinds (the old API is not served).
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
