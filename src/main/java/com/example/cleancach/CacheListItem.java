package com.example.cleancach;

// TODO #7: an app that holds cache.
public class CacheListItem {

    public String getPackageName() {
        return null;
    }
}
