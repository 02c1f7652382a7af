/*
 * Keeps the application context in a static field that the nested Application subclass sets in
 * onCreate, where it also starts the image loader with default settings; both getters read that
 * field.
 */
package com.quaralia.frame.core.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppUtil {
    private static Context b;

    /** The Application class that the manifest names: an Application can't declare a static getApplicationContext(). */
    public static class a extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            b = this;
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /**
     * Returns null if called before a.onCreate has run.
     */
    public static Context getApplicationContext() {
        return b;
    }

    public static String getStoragePath() {
        return b.getExternalFilesDir(null).getPath();
    }
}
