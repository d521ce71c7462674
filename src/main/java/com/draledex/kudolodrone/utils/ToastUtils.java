package com.draledex.kudolodrone.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts shown through the application context, so they survive the calling screen.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        // Null is ignored, but an empty string is still shown.
        if (context == null || msg == null) {
            return;
        }
        // The application context keeps no reference to the calling Activity. Toast needs a Looper
        // thread, normally the main one.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
