package com.torlaren.privatealbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SizeUtils {

    /**
     * dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Decodes a PNG drawable resource to a Bitmap, as it is stored, without density scaling.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
    }
}
