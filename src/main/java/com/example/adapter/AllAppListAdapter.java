package com.example.adapter;

import android.content.Context;
import android.view.View;

/**
 * The rows of the ALL tab: the same rows as UnlockAppListAdapter, with no tap of their own, so
 * AllAppFragment's item click locks or unlocks the app.
 */
public class AllAppListAdapter extends UnlockAppListAdapter {

    public AllAppListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected View.OnClickListener rowTap(int position) {
        return null;
    }
}
