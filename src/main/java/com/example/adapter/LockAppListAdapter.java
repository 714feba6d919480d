package com.example.adapter;

import android.content.Context;

// TODO #3: the rows of its tab.
public class LockAppListAdapter extends UnlockAppListAdapter {

    public LockAppListAdapter(Context ctx) {
        super(ctx);
    }
}
