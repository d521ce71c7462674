/*
 * Turns the language of the context's current configuration into one of the small codes below;
 * getLocale picks the locale, getSystemLocale reduces it to a code, and isZh tests for the Chinese
 * code.
 */
package com.draledex.kudolodrone.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Language of the app's configuration, as the codes the screens switch on: server messages come
 * as description (Chinese), descriptionEnglish and descriptionJp.
 */
public class LocaleUtils {

    public static final int LOCALE_OTHER = 0;
    public static final int LOCALE_CHINESE = 1;
    public static final int LOCALE_ENGLISH = 2;
    public static final int LOCALE_JAPANESE = 3;

    /**
     * @return 1 Chinese, 2 English, 3 Japanese, 0 any other language
     */
    public static int getSystemLocale(Context context) {
        // Only the language subtag is compared, so zh-CN and zh-TW both give 1 and en-GB gives 2;
        // region and script play no part.
        String language = getLocale(context).getLanguage();
        if ("zh".equals(language)) {
            return LOCALE_CHINESE;
        } else if ("en".equals(language)) {
            return LOCALE_ENGLISH;
        } else if ("ja".equals(language)) {
            return LOCALE_JAPANESE;
        }
        return LOCALE_OTHER;
    }

    public static boolean isZh(Context context) {
        return getSystemLocale(context) == LOCALE_CHINESE;
    }

    /**
     * The deprecated configuration.locale field is read only below API 24.
     */
    @SuppressWarnings("deprecation")
    private static Locale getLocale(Context context) {
        // A null context falls back to the process default locale instead of failing.
        if (context == null) {
            return Locale.getDefault();
        }
        Configuration configuration = context.getResources().getConfiguration();
        // From API 24 the configuration holds a list whose first entry is preferred; an empty list
        // or a null single locale falls back to Locale.getDefault, so the result is never null.
        if (Build.VERSION.SDK_INT >= 24) {
            return configuration.getLocales().isEmpty() ? Locale.getDefault() : configuration.getLocales().get(0);
        }
        return configuration.locale == null ? Locale.getDefault() : configuration.locale;
    }
}
