package com.lafonapps.common;

import android.app.Application;

/**
 * Stand-in for the ad and analytics library's start-up call. Ads and analytics are not rebuilt
 * here: the stand-in starts nothing and shows no ad.
 */
public class Common {

    public static void initialize(Application application) {
    }
}
