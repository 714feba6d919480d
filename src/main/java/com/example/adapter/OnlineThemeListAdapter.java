package com.example.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.object.ThemeData;

import java.util.ArrayList;

// TODO #6: banner and name of each online theme.
public class OnlineThemeListAdapter extends RecyclerView.Adapter<OnlineThemeListAdapter.ViewHolder> {

    public OnlineThemeListAdapter(Activity context, ArrayList<ThemeData> urls) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
}
