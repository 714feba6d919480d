package com.example.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.object.ThemeData;
import com.cydevia.applock.R;

import java.util.ArrayList;

/**
 * The online themes not yet installed, in the rows of ThemeListAdapter: banner and name. A theme
 * is a package of its own, so a tap opens its store page.
 */
public class OnlineThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ViewHolder> {

    Activity mContext;
    ArrayList<ThemeData> urls;

    public OnlineThemeListAdapter(Activity context, ArrayList<ThemeData> urls) {
        this.urls = urls;
        mContext = context;
    }

    @Override
    public ThemeListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_theme, viewGroup, false);
        return new ThemeListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThemeListAdapter.ViewHolder viewHolder, int position) {
        final ThemeData theme = urls.get(position);
        viewHolder.tvName.setText(theme.getBanner_name());
        ThemeListAdapter.showBanner(mContext, theme.getBanner_img(), viewHolder.ivWallpaper);
        viewHolder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + theme.packagename);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
