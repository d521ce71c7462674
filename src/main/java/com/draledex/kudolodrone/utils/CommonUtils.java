package com.draledex.kudolodrone.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * Two taps closer than this count as one accidental double tap.
     */
    public static final long FAST_DOUBLE_CLICK_INTERVAL_MS = 500;

    /**
     * Shared by every caller, so a tap on one button right after a tap on another is also
     * rejected. 0 means no tap yet.
     */
    private static long lastClickTime;

    /**
     * Current local time as yyyyMMddHHmmss, e.g. 20170831142501, for unique file names.
     */
    public static String getNowTime() {
        // Locale.US keeps the digits ASCII in any device language. Two calls in the same second
        // return the same name.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * True when the previous call was less than FAST_DOUBLE_CLICK_INTERVAL_MS ago. A rejected tap
     * does not restart the interval, so steady fast tapping still lets one tap through every
     * interval.
     */
    public static synchronized boolean isFastDoubleClick() {
        // elapsedRealtime is unaffected when the user changes the wall clock.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_DOUBLE_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
