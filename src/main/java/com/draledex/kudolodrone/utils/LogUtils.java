package com.draledex.kudolodrone.utils;

import android.util.Log;

import com.draledex.kudolodrone.constant.Constant;

/**
 * App logger over android.util.Log. Debug and info lines are written only while Constant.DEBUG is
 * on; errors always are. Messages longer than one logcat entry are split into several lines.
 */
public class LogUtils {

    public static final String DEFAULT_TAG = "Kudrone";

    /**
     * logcat truncates an entry at about 4 KB, so longer messages are cut into chunks of this size.
     */
    private static final int MAX_CHUNK = 3000;

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Constant.DEBUG) {
            print(Log.DEBUG, tag, msg);
        }
    }

    /**
     * Always logs under DEFAULT_TAG.
     */
    public static void i(String msg) {
        if (Constant.DEBUG) {
            print(Log.INFO, DEFAULT_TAG, msg);
        }
    }

    /**
     * Errors ignore Constant.DEBUG and are always written.
     */
    public static void e(String msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    private static void print(int priority, String tag, String msg) {
        // A null message prints as "null" instead of throwing.
        String text = String.valueOf(msg);
        String logTag = tag == null ? DEFAULT_TAG : tag;
        if (text.length() <= MAX_CHUNK) {
            Log.println(priority, logTag, text);
            return;
        }
        // 7000 characters give three lines: 3000, 3000 and 1000. Cuts ignore line breaks.
        for (int start = 0; start < text.length(); start += MAX_CHUNK) {
            Log.println(priority, logTag, text.substring(start, Math.min(text.length(), start + MAX_CHUNK)));
        }
    }
}
