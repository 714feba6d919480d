package com.example.cleancach;

import android.graphics.drawable.Drawable;

/**
 * An installed app that holds cache: its package, label, icon and cache size in bytes.
 */
public class CacheListItem {
    private String mPackageName;
    private String mApplicationName;
    private Drawable mApplicationIcon;
    private long mCacheSize;

    public CacheListItem(String packageName, String applicationName, Drawable applicationIcon, long cacheSize) {
        mPackageName = packageName;
        mApplicationName = applicationName;
        mApplicationIcon = applicationIcon;
        mCacheSize = cacheSize;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public Drawable getApplicationIcon() {
        return mApplicationIcon;
    }

    public long getCacheSize() {
        return mCacheSize;
    }
}
