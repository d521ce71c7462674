/*
 * Builds the body text, wraps it in a plain-text send intent, resolves a target package through
 * packageOf and isInstalled, then starts the intent from the given context.
 */
package com.draledex.kudolodrone.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Shares a link as text with Android's ACTION_SEND. When the app of the chosen platform (ShareSDK
 * platform names: QQ, Wechat, WechatMoments, Facebook, Twitter) is installed the intent goes
 * straight to it; otherwise the system chooser is shown.
 */
public class ShareUtils {

    public static void showShare(Context context, String platformName, String title, String text, String url) {
        if (context == null) {
            return;
        }
        String body = text == null ? "" : text;
        // The url is appended only when the text does not already contain it, after one space,
        // e.g. text "Look" and url "u" give "Look u"; with empty text the body is just the url.
        if (url != null && url.length() > 0 && !body.contains(url)) {
            body = body.length() == 0 ? url : body + " " + url;
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // With a null title both extras are left out and the chooser below gets a null title.
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TITLE, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body);

        String targetPackage = packageOf(platformName);
        Intent intent;
        // A null or unknown platform name yields no package, so it always goes through the
        // chooser.
        if (targetPackage != null && isInstalled(context, targetPackage)) {
            send.setPackage(targetPackage);
            intent = send;
        } else {
            intent = Intent.createChooser(send, title);
        }
        // Starting an activity from a non-Activity context such as the application one needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("No app to share with: " + e.getMessage());
        }
    }

    private static String packageOf(String platformName) {
        if (platformName == null) {
            return null;
        }
        // Wechat and WechatMoments map to one package, so both send the same intent to the same
        // app.
        switch (platformName) {
            case "QQ":
                return "com.tencent.mobileqq";
            case "Wechat":
            case "WechatMoments":
                return "com.tencent.mm";
            case "Facebook":
                return "com.facebook.katana";
            case "Twitter":
                return "com.twitter.android";
            default:
                return null;
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        // NameNotFoundException from getPackageInfo is taken as the not-installed answer.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
