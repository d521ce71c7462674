package com.draledex.kudolodrone.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * @param timeMillis epoch milliseconds
     * @return local time as yyyy-MM-dd HH:mm:ss
     */
    public static String getDate(long timeMillis) {
        // A new formatter on every call, as SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    /**
     * Id for a locally created message: the current local time to the millisecond, as
     * yyyyMMddHHmmssSSS (17 digits), which cannot collide with the short integer ids of server
     * messages.
     */
    public static String genMsgIdByDate() {
        // Two calls in the same millisecond return the same id.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
