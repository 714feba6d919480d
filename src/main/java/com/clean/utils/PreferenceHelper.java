package com.clean.utils;

import android.content.Context;

import com.example.utils.Constant;

/**
 * Values kept in the app's one preferences file.
 */
public class PreferenceHelper {

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
