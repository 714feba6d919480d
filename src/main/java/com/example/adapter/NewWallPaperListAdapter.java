/*
 * Shows a list of bundled wallpapers, held as drawables in AppData items, and lets the user pick
 * one as the background. onBindViewHolder marks the item whose name equals the stored
 * "wallpapaer_name" value and makes a tap open a Yes/No dialog. Yes starts LockAsync for the bound
 * position. LockAsync saves the chosen name, saves the bitmap under "digit_bg" and, for some theme
 * types, saves the position under "img". It then refreshes the list so the marker moves to the new
 * item, and shows a rating dialog.
 */
package com.example.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.object.AppData;
import com.example.utils.RatingDialogue;
import com.example.utils.Utils;
import com.cydevia.applock.R;

import java.util.ArrayList;
import java.util.List;

public class NewWallPaperListAdapter extends RecyclerView.Adapter<NewWallPaperListAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself, so later addAll and AddItem
     * calls change that same list object.
     */
    private ArrayList<AppData> data = new ArrayList<AppData>();
    private Context mContext;
    private LayoutInflater infalter;
    /**
     * Shared by LockAsync: onPreExecute creates and shows this dialog, and onPostExecute dismisses
     * it.
     */
    ProgressDialog loading = null;

    public NewWallPaperListAdapter(Activity ctx, ArrayList<AppData> alist) {
        this.data = alist;
        mContext = ctx;

    }


    /**
     * Holds the wallpaper image and the layDone overlay that marks the wallpaper currently in use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivWallpaper, ivDone;
        RelativeLayout layDone;

        public ViewHolder(View itemView) {
            super(itemView);

            ivWallpaper = (ImageView) itemView.findViewById(R.id.ivWallpaper);
            ivDone = (ImageView) itemView.findViewById(R.id.ivDone);
            layDone = (RelativeLayout) itemView.findViewById(R.id.layDone);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_newwallpaper, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // The check runs on every bind, so after a save and notifyDataSetChanged only the matching
        // row shows the overlay. The else branch is needed because recycled holders may still show
        // the overlay from an earlier row.
        if (data.get(i).name.equals(Utils.getFromUserDefaults(mContext, "wallpapaer_name"))) {
            viewHolder.layDone.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layDone.setVisibility(View.GONE);
        }
        viewHolder.ivWallpaper.setImageDrawable(data.get(i).getUrl());
        // The listener keeps the position given at bind time, and LockAsync later reads data at
        // that same index.
        viewHolder.ivWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setMessage("Are you sure!! Do you want to set this wallpaper as a background??");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // The saves run off the main thread in LockAsync; the AlertDialog
                                // closes itself once a button is pressed.
                                new LockAsync(i).execute();


                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addAll(List<AppData> alist) {
        try {
            data.clear();
            data.addAll(alist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void AddItem(AppData item) {
        try {
            data.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Applies the wallpaper at position in three steps. onPreExecute shows a progress dialog on
     * the main thread, doInBackground saves the choice, and onPostExecute closes the dialog and
     * rebinds the rows.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {
        int position;

        public LockAsync(int pos) {
            position = pos;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Any failure to build or show the dialog is swallowed, so the task still runs.
            try {
                loading = new ProgressDialog(mContext);
                loading.setMessage("Please wait.. It will take sometime to Applying a New Wallpaper");
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            Utils.saveToUserDefaults(mContext, "wallpapaer_name", data.get(position).name);
            // The cast requires getUrl() to return a BitmapDrawable. Any other drawable type
            // throws ClassCastException here, after the name has already been saved.
            Utils.saveBitmap(mContext, "digit_bg", ((BitmapDrawable) data.get(position).getUrl()).getBitmap());
            String themeType = Utils.getFromUserDefaults(mContext, "theme_type");

            // The position is stored under "img" only when the saved theme type differs from this
            // app's package name. When they are equal, "img" keeps its earlier value.
            if (!themeType.equals(mContext.getPackageName())) {

                Utils.savePosition(mContext, "img", "" + position);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The try guards the dismiss, so a failure there does not stop the refresh and the
            // rating dialog below.
            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {
            }

            // Rebinding every row re-runs the name check, so the done overlay moves to the
            // wallpaper just saved.
            notifyDataSetChanged();

            RatingDialogue ratingDialogue = new RatingDialogue(mContext);
            ratingDialogue.getDialogue();

        }

    }

}
