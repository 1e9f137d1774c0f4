/*
 * A Serializable pair of a path and a long time; toString prints both, with the time in quotes.
 */
package com.torlaren.privatealbum.util;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
