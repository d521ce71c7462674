/*
 * Reads the display metrics of the context's resources for screen size in pixels and for density;
 * every method needs a non-null context.
 */
package com.draledex.kudolodrone.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to nearest, e.g. 3dp at density 1.5
        // gives 4.5 + 0.5, so 5.
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
