package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad library's base screen: a plain AppCompatActivity. Screens name the container
 * that would hold a banner; the stand-in puts no ad in it.
 */
public class BaseActivity extends AppCompatActivity {

    protected ViewGroup getBannerViewContainer() {
        return null;
    }
}
