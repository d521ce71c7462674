// Stand-in for UMeng analytics' MobclickAgent (com.umeng.analytics), written from the app's calls:
// page and session events are accepted and dropped (no analytics service).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
