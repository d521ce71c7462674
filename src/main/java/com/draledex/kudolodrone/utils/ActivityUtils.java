package com.draledex.kudolodrone.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

    /**
     * Whether the activity with this class name is on top of this app's front task. getRunningTasks
     * still reports the caller's own tasks on every API level.
     */
    @SuppressWarnings("deprecation")
    public static boolean isForeground(Context context, String className) {
        if (context == null || className == null || className.length() == 0) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the most recently active task is asked for, and only its top activity is compared.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            // getClassName() is fully qualified, so callers must pass Class.getName(), not
            // getSimpleName().
            return top != null && className.equals(top.getClassName());
        }
        return false;
    }
}
