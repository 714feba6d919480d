package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Patterns;

import com.cydevia.applock.FirstActivity;
import com.example.service.AppInstallNotifyReceiver;

/**
 * Reads and writes the app's settings, all kept in the one preferences file
 * {@link Constant#SHARED_PREFS}. Stored images are kept there as Base64 PNG text.
 */
public class Utils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is unset.
     */
    public static String getFromUserDefaults(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getFromUserDefaults1(Context context, String key) {
        return getIntegerFromUserDefaults(context, key);
    }

    public static void saveToUserDefaults1(Context context, String key, int value) {
        saveIntegerToUserDefaults(context, key, value);
    }

    /**
     * Returns 0 when the key is unset.
     */
    public static int getIntegerFromUserDefaults(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static long getLongFromUserDefaults(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void saveLongToUserDefaults(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * A null bitmap removes the key.
     */
    public static void saveBitmap(Context context, String key, Bitmap bitmap) {
        if (bitmap == null) {
            prefs(context).edit().remove(key).commit();
        } else {
            saveToUserDefaults(context, key, AppInstallNotifyReceiver.encodeTobase64(bitmap));
        }
    }

    /**
     * Returns a BitmapDrawable, or null when nothing is stored under the key.
     */
    public static Drawable getBitmap(Context context, String key) {
        String encoded = getFromUserDefaults(context, key);
        Bitmap bitmap = encoded.equals("") ? null : FirstActivity.StringToBitMap(encoded);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Writes the key into the "wallpaper" preferences of the theme package in force, where
     * NewWallpaperFragment reads it.
     */
    public static void savePosition(Context context, String key, String value) {
        try {
            Context theme = context.createPackageContext(getFromUserDefaults(context, Constant.THEME_TYPE), 0);
            theme.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
