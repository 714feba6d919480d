package com.example.adapter;

import android.content.Context;

/**
 * The rows of the LOCK tab: the same rows as UnlockAppListAdapter, but a tap unlocks the app and
 * removes its row.
 */
public class LockAppListAdapter extends UnlockAppListAdapter {

    public LockAppListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected void store(String packagename) {
        db.delete(packagename, "1");
        db.updateAppList(packagename, "0");
    }
}
