/*
 * Reads and writes two theme strings in the app's default SharedPreferences, falling back to an
 * empty string when a key has not been stored.
 */
package com.example.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * This Class For Storing And Getting Data From Shared Prefrences.
 */
public class PrefUtils {
    public static final String PREF_THEMES = "pref_theme_list";
    public static final String PREF_THEMES_DISPLAY = "pref_theme_display";

    public static String getTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_THEMES, "");
    }

    public static void setTheme(Context context, String value) {
        // commit() writes to disk synchronously and blocks the calling thread until it finishes,
        // unlike apply().
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_THEMES, value).commit();
    }

    public static String getThemeDisplay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_THEMES_DISPLAY, "");
    }

    public static void setThemeDisplay(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_THEMES_DISPLAY, value).commit();
    }
}
