package com.draledex.kudolodrone.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.draledex.kudolodrone.constant.Constant;

public class DeviceUtils {

    /**
     * versionName of this app, or Constant.VERSION.APP_VERSION_DEFAULT_VALUE when it cannot be
     * read; never null.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getAppVersion: " + e.getMessage());
        }
        return Constant.VERSION.APP_VERSION_DEFAULT_VALUE;
    }

    /**
     * Compares the numeric versions of two version strings such as 9611_FV_1.0.2.3: only the part
     * after the last '_' counts, split on '.', compared number by number, a missing number being 0
     * (1.2 equals 1.2.0.0).
     *
     * @return positive when version1 is newer, negative when older, 0 when equal
     * @throws NumberFormatException when a part is not a number
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = numericPart(version1).split("\\.");
        String[] parts2 = numericPart(version2).split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            // Spaces around a number are tolerated, but an empty part ("", "1..2", "1.") makes
            // parseInt throw.
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static String numericPart(String version) {
        if (version == null) {
            throw new NumberFormatException("null version");
        }
        // With no '_' lastIndexOf gives -1, so the whole string is used.
        return version.substring(version.lastIndexOf('_') + 1);
    }
}
