// Stand-in for SwipeBackHelper (com.jude.swipbackhelper), written from the app's calls. The
// swipe-to-go-back gesture is cosmetic, so this keeps one settings page per activity and does not
// move any views.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.WeakHashMap;

public class SwipeBackHelper {

    private static final WeakHashMap<Activity, SwipeBackPage> pages = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    public static synchronized void onCreate(Activity activity) {
        if (!pages.containsKey(activity)) {
            pages.put(activity, new SwipeBackPage());
        }
    }

    /**
     * Empty in this stub; the library sets up the swipe layout at this point.
     */
    public static void onPostCreate(Activity activity) {
    }

    public static synchronized void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    public static synchronized SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page == null) {
            page = new SwipeBackPage();
            pages.put(activity, page);
        }
        return page;
    }
}
