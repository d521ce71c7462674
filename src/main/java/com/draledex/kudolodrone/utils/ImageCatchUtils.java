package com.draledex.kudolodrone.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.draledex.kudolodrone.MyApplication;

/**
 * Clears Glide's image caches (memory and disk) for the settings "clear cache" action.
 */
public class ImageCatchUtils {

    /**
     * Created lazily; getInstance is synchronized so only one instance is ever built.
     */
    private static ImageCatchUtils instance;

    private ImageCatchUtils() {
    }

    public static synchronized ImageCatchUtils getInstance() {
        if (instance == null) {
            instance = new ImageCatchUtils();
        }
        return instance;
    }

    /**
     * The memory cache is cleared at once when called on the main thread (Glide requires it there);
     * the disk cache is cleared on a background thread, as Glide requires.
     */
    public void clearImageAllCache() {
        // The application context, so no screen is held by the background thread.
        final Context context = MyApplication.getInstance();
        if (context == null) {
            return;
        }
        // Called off the main thread, the memory cache is left as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
        // A new thread per call, so repeated calls can clear the disk cache in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(context).clearDiskCache();
                } catch (Exception e) {
                    LogUtils.e("Clear image disk cache failed: " + e.getMessage());
                }
            }
        }, "clear-image-disk-cache").start();
    }
}
