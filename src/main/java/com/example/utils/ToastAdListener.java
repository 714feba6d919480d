package com.example.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * The ad listener that screens subclass; it keeps the context they hand in.
 */
public class ToastAdListener extends AdListener {
    protected final Context context;

    public ToastAdListener(Context context) {
        this.context = context;
    }
}
