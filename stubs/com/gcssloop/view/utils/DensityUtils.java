// Small replacement of GcsSloop's DensityUtils (com.gcssloop.view.utils), written from the app's calls:
// dp to pixels for the current screen.
package com.gcssloop.view.utils;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
