// Small replacement of xUtils 2's LogUtils (com.lidroid.xutils.util), written from the app's calls:
// a debug line in logcat, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    /**
     * Always logs: there is no allowD switch as in xUtils 2.
     */
    public static void d(String content) {
        Log.d(callerTag(), content == null ? "null" : content);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            String cls = trace[2].getClassName();
            return cls.substring(cls.lastIndexOf('.') + 1);
        }
        return "xUtils";
    }
}
