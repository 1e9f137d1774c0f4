package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for LitePal's application base (the library is not served): it hands the application
 * context to the stand-in model store, org.litepal.crud.DataSupport.
 */
public class LitePalApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
