package com.luck.picture.lib.tools;

import android.content.Context;

/**
 * Stand-in for the picture selector's file helpers (the old API is not served). The stand-in hands
 * picking on to Android's own picker and keeps no cache of its own, so there is nothing to clear.
 */
public final class PictureFileUtils {

    public static void deleteCacheDirFile(Context context) {
    }
}
