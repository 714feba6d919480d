/*
 * Stores two drawable resource ids, a normal and a selected icon, in the private "IconTheme"
 * preferences file and turns them back into Drawables. Save methods write an id under its key;
 * each getter re-reads the file and falls back to a bundled drawable when nothing was saved.
 */
package com.dorvelia.android.lock9;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.cydevia.applock.R;

public class IconManager {
    /**
     * Every method dereferences this, so the constructor needs a non-null context.
     */
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public IconManager(Context context) {
        this.context = context;

    }

    public void SaveIconName(int IconName) {
        preferences = context.getSharedPreferences("IconTheme", 0);
        editor = preferences.edit();

        editor.putInt("icon", IconName);
        // commit writes before returning, so a getter called right afterwards sees the new id.
        editor.commit();
    }

    public Drawable GetIcon() {
        preferences = context.getSharedPreferences("IconTheme", 0);
        int IconName = preferences.getInt("icon", R.drawable.iv_pattern_icon);

        // Context.getDrawable exists only from API 21, so older devices go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= 21)
            return context.getDrawable(IconName);
        else
            return context.getResources().getDrawable(IconName);
    }


    public void SaveSelectIconName(int IconName) {
        preferences = context.getSharedPreferences("IconTheme", 0);
        editor = preferences.edit();

        editor.putInt("selecticon", IconName);
        editor.commit();
    }

    public Drawable GetSelectIcon() {
        preferences = context.getSharedPreferences("IconTheme", 0);
        int IconName = preferences.getInt("selecticon", R.drawable.iv_pattern_selected_icon);

        if (Build.VERSION.SDK_INT >= 21)
            return context.getDrawable(IconName);
        else
            return context.getResources().getDrawable(IconName);
    }

    public Drawable GetLockIcon() {
        preferences = context.getSharedPreferences("IconTheme", 0);
        // Shares the "icon" key with GetIcon, so one saved id serves both; only the unsaved
        // default differs.
        int IconName = preferences.getInt("icon", R.drawable.pattern_normal);

        if (Build.VERSION.SDK_INT >= 21)
            return context.getDrawable(IconName);
         else
            return context.getResources().getDrawable(IconName);
    }

    public Drawable GetLockSelectIcon() {
        preferences = context.getSharedPreferences("IconTheme", 0);
        // Likewise shares "selecticon" with GetSelectIcon, defaulting to pattern_press instead.
        int IconName = preferences.getInt("selecticon", R.drawable.pattern_press);

        if (Build.VERSION.SDK_INT >= 21)
            return context.getDrawable(IconName);
        else
            return context.getResources().getDrawable(IconName);

    }
}
