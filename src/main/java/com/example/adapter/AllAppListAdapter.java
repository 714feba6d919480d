package com.example.adapter;

import android.content.Context;

// TODO #3: the rows of its tab.
public class AllAppListAdapter extends UnlockAppListAdapter {

    public AllAppListAdapter(Context ctx) {
        super(ctx);
    }
}
