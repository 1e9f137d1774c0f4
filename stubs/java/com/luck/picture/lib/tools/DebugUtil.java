package com.luck.picture.lib.tools;

import android.util.Log;

/**
 * Stand-in for the picture selector's logger (the old API is not served).
 */
public final class DebugUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
