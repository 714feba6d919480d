/*
 * Shows the available themes as cards in a RecyclerView and applies the one the user confirms.
 * Each card shows its name and banner, and shows a done marker when the "theme_type" value saved
 * through Utils equals the card's package name. A tap opens a Yes/No dialog. Yes saves the package
 * as "theme_type" and starts one of two AsyncTasks. LockAsync1 runs when the package is this app's
 * own and copies bundled drawables. LockAsync runs otherwise and reads named drawables from the
 * other installed package through getDrawable and getDrawableName. Both tasks share the loading
 * dialog, then refresh the list and show a rating dialog.
 */
package com.example.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.object.ThemeData;
import com.example.object.ThemeDisplay;
import com.example.utils.RatingDialogue;
import com.example.utils.Utils;
import com.google.gson.Gson;
import com.cydevia.applock.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ViewHolder> {

    Context mContext;
    /**
     * Theme entries indexed by adapter position; the same list backs binding, clicks and
     * getItemCount.
     */
    ArrayList<ThemeData> urls;
    Gson gson = new Gson();
    ArrayList<ThemeDisplay> themeDisplays;
    ViewHolder holder;
    /**
     * Progress dialog shared by both apply tasks. Each task's onPreExecute creates a new one and
     * stores it here, so a task's onPostExecute dismisses whichever dialog was stored last.
     */
    ProgressDialog loading = null;

    public ThemeListAdapter(Activity context, ArrayList<ThemeData> urls) {
        this.urls = urls;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_theme, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Binds the name, the done marker and the banner for one card, then installs a click listener
     * that captures this position for the apply dialog. The banner is chosen in three ways:
     * position 0 uses the bundled default_banner whatever its data says; a banner_img of exactly
     * "banner" reads the drawable named "banner" from the theme's installed package; any other
     * value is passed to Picasso as an image address.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.tvName.setText(urls.get(position).getBanner_name());
        // Both branches set visibility because a recycled holder keeps the visibility from the row
        // it showed before. Only the card whose package equals the stored "theme_type" gets the
        // marker.
        if(Utils.getFromUserDefaults(mContext,"theme_type").equals(urls.get(position).getPackagename()))
        {
            viewHolder.layDone.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.layDone.setVisibility(View.GONE);
        }
        if (position == 0) {
            viewHolder.ivWallpaper.setImageResource(R.drawable.default_banner);
        }
        else {
            // Example: for an entry with banner_img "banner" and package P, getDrawable(P,
            // "banner") is used. If P is not installed it returns null, and setImageBitmap(null)
            // leaves the card without an image.
            if(urls.get(position).getBanner_img().equals("banner"))
            {
                viewHolder.ivWallpaper.setImageBitmap(getDrawable(urls.get(position).getPackagename(),"banner"));
            }
            else {
                showBanner(mContext, urls.get(position).getBanner_img(), viewHolder.ivWallpaper);
            }
        }
        // The listener reads urls.get(position) when tapped, not when bound, so it uses whatever
        // entry sits at that index at tap time.
        viewHolder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Do you want to Apply theme??");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // A theme whose package is this app's own package has its
                                // resources bundled here, so LockAsync1 copies local drawables.
                                // Any other package goes through LockAsync, which reads resources
                                // out of that installed package.
                                if(urls.get(position).getPackagename().equals(mContext.getPackageName()))
                                {
                                    // "theme_type" is saved before the task starts. The
                                    // notifyDataSetChanged in the task's onPostExecute then
                                    // rebinds the rows so the done marker moves to this card.
                                    Utils.saveToUserDefaults(mContext,"theme_type",urls.get(position).getPackagename());
                                    new LockAsync1(urls.get(position).packagename).execute();
                                }
                                else {
                                    Utils.saveToUserDefaults(mContext,"theme_type",urls.get(position).getPackagename());
                                    new LockAsync(urls.get(position).packagename).execute();
                                }
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * Loads a banner image from its address into the view. Placeholder and error use the same
     * drawable, so a slow download and a failed one look the same.
     */
    static void showBanner(Context context, String url, ImageView view) {
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.iv_photo_back)
                .error(R.drawable.iv_photo_back)
                .into(view);
    }

    /**
     * Holds the views of one list_item_theme row, found once when the row is inflated and reused
     * on every bind of that row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivWallpaper, ivDone;
        RelativeLayout layDone;
        LinearLayout lay_main;

        public ViewHolder(View v) {
            super(v);
            ivWallpaper = (ImageView) v.findViewById(R.id.ivTheme);
            ivDone = (ImageView) v.findViewById(R.id.ivDone);
            layDone = (RelativeLayout) v.findViewById(R.id.layDone);
            tvName = (TextView) v.findViewById(R.id.tvName);
            lay_main = (LinearLayout) v.findViewById(R.id.lay_main);
        }
    }

    /**
     * Loads a drawable by name from another installed package and returns null when that package
     * is not installed or has no drawable of that name (resID 0). A non-bitmap drawable fails the
     * BitmapDrawable cast, which is not caught here.
     */
    public Bitmap getDrawable(String PackageName, String ResName) {
        Bitmap bitmap = null;
        try {
            Resources res = mContext.getPackageManager().getResourcesForApplication(PackageName);
            // getIdentifier returns 0 when the package has no drawable of that name.
            // res.getDrawable(0) then throws Resources.NotFoundException, which the catch absorbs,
            // so bitmap stays null.
            int resID = res.getIdentifier(ResName, "drawable", PackageName);
            Log.d("tag", "resID = " + resID);
            bitmap = ((BitmapDrawable) res.getDrawable(resID)).getBitmap();
            Log.d("tag", "resID = " + resID);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns the entry name of the named drawable, which equals ResName when it exists, or null
     * when the package is not installed or has no drawable of that name.
     */
    public String getDrawableName(String PackageName, String ResName) {
        String drawable_name = null;
        try {
            Resources res = mContext.getPackageManager().getResourcesForApplication(PackageName);
            // A resID of 0 makes getResourceEntryName throw Resources.NotFoundException, so
            // drawable_name stays null. A drawable that exists returns its entry name, which is
            // ResName itself.
            int resID = res.getIdentifier(ResName, "drawable", PackageName);
            drawable_name = res.getResourceEntryName(resID);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return drawable_name;
    }

    /**
     * Applies the theme built into this app. It decodes the bundled applock_0 to applock_5
     * drawables and saves them as the bitmaps digit_bg_0 to digit_bg_5. It saves their entry names
     * under digit_name_0 to digit_name_5. It also saves applock_0 once more, as "wallpapaer_name"
     * and as the "digit_bg" bitmap. packagename is only logged here.
     */
    public class LockAsync1 extends AsyncTask<Void, String, Void> {
        String packagename;

        public LockAsync1(String packageName)
        {
            this.packagename=packageName;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // onPreExecute runs on the main thread before doInBackground, so the dialog is up
                // while the work runs. Any exception while creating or showing it is swallowed and
                // the task continues without it.
                loading = new ProgressDialog(mContext);
                loading.setMessage("Please wait.. It will take sometime to Applying a New Theme");
                loading.show();
            }catch (Exception e)
            {}

        }

        @Override
        protected Void doInBackground(Void... voids) {

                // doInBackground runs off the main thread, which is where the bitmap decoding and
                // saving happen. Each key takes the drawable with the same index, for example
                // digit_bg_3 takes applock_3.
                Utils.saveBitmap(mContext, "digit_bg_0", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_0));
                Utils.saveBitmap(mContext, "digit_bg_1", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_1));
                Utils.saveBitmap(mContext, "digit_bg_2", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_2));
                Utils.saveBitmap(mContext, "digit_bg_3", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_3));
                Utils.saveBitmap(mContext, "digit_bg_4", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_4));
                Utils.saveBitmap(mContext, "digit_bg_5", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_5));

                // The stored names are the local resource entry names, so the digit_name_N keys
                // hold a name for the bundled theme just as LockAsync stores wall0 to wall5 for an
                // external one.
                Utils.saveToUserDefaults(mContext, "digit_name_0", mContext.getResources().getResourceEntryName(R.drawable.applock_0));
                Utils.saveToUserDefaults(mContext, "digit_name_1", mContext.getResources().getResourceEntryName(R.drawable.applock_1));
                Utils.saveToUserDefaults(mContext, "digit_name_2", mContext.getResources().getResourceEntryName(R.drawable.applock_2));
                Utils.saveToUserDefaults(mContext, "digit_name_3", mContext.getResources().getResourceEntryName(R.drawable.applock_3));
                Utils.saveToUserDefaults(mContext, "digit_name_4", mContext.getResources().getResourceEntryName(R.drawable.applock_4));
            Utils.saveToUserDefaults(mContext, "digit_name_5", mContext.getResources().getResourceEntryName(R.drawable.applock_5));

                Utils.saveToUserDefaults(mContext,"wallpapaer_name",mContext.getResources().getResourceEntryName(R.drawable.applock_0));

                Utils.saveBitmap(mContext, "digit_bg", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_0));

            Log.e("packagename",""+packagename);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // If onPreExecute failed before assigning the dialog, loading may be null or a
                // dialog from an earlier task. The surrounding catch absorbs any resulting
                // exception, so the list refresh and the rating dialog still run.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }catch (Exception e)
            {}
            // onPostExecute runs on the main thread, so rebinding every card here is allowed, and
            // it places the done marker on the newly saved theme.
            notifyDataSetChanged();
            new RatingDialogue(mContext).getDialogue();
        }
    }


    /**
     * Applies a theme packaged as a separate installed app. It reads the drawables by fixed names
     * from that package and saves each bitmap through Utils under this app's own keys, together
     * with the wallpaper entry names. Then it saves the package as "theme_type" again. A name
     * missing from the package gives null from getDrawable, and that null is what is passed to
     * Utils.saveBitmap for that key.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {
        String packagename;

        public LockAsync(String packageName)
        {
            this.packagename=packageName;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(mContext);
                loading.setMessage("Please wait.. It will take sometime to Applying a New Theme");
                loading.show();
            }catch (Exception e)
            {}

        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.e("packagename",""+packagename);
            // Digits 0 to 9 each have a normal and a pressed image: digital_N_normal is saved as
            // image_N and digital_N_press as image_N_press. For example, digital_7_press is saved
            // under image_7_press.
            Utils.saveBitmap(mContext, "image_0", getDrawable(packagename, "digital_0_normal"));
            Utils.saveBitmap(mContext, "image_1", getDrawable(packagename, "digital_1_normal"));
            Utils.saveBitmap(mContext, "image_2", getDrawable(packagename, "digital_2_normal"));
            Utils.saveBitmap(mContext, "image_3", getDrawable(packagename, "digital_3_normal"));
            Utils.saveBitmap(mContext, "image_4", getDrawable(packagename, "digital_4_normal"));
            Utils.saveBitmap(mContext, "image_5", getDrawable(packagename, "digital_5_normal"));
            Utils.saveBitmap(mContext, "image_6", getDrawable(packagename, "digital_6_normal"));
            Utils.saveBitmap(mContext, "image_7", getDrawable(packagename, "digital_7_normal"));
            Utils.saveBitmap(mContext, "image_8", getDrawable(packagename, "digital_8_normal"));
            Utils.saveBitmap(mContext, "image_9", getDrawable(packagename, "digital_9_normal"));

            Utils.saveBitmap(mContext, "image_0_press", getDrawable(packagename, "digital_0_press"));
            Utils.saveBitmap(mContext, "image_1_press", getDrawable(packagename, "digital_1_press"));
            Utils.saveBitmap(mContext, "image_2_press", getDrawable(packagename, "digital_2_press"));
            Utils.saveBitmap(mContext, "image_3_press", getDrawable(packagename, "digital_3_press"));
            Utils.saveBitmap(mContext, "image_4_press", getDrawable(packagename, "digital_4_press"));
            Utils.saveBitmap(mContext, "image_5_press", getDrawable(packagename, "digital_5_press"));
            Utils.saveBitmap(mContext, "image_6_press", getDrawable(packagename, "digital_6_press"));
            Utils.saveBitmap(mContext, "image_7_press", getDrawable(packagename, "digital_7_press"));
            Utils.saveBitmap(mContext, "image_8_press", getDrawable(packagename, "digital_8_press"));
            Utils.saveBitmap(mContext, "image_9_press", getDrawable(packagename, "digital_9_press"));

            Utils.saveBitmap(mContext, "open_dot", getDrawable(packagename, "open_dot"));
            Utils.saveBitmap(mContext, "feel_dot", getDrawable(packagename, "feel_dot"));
            // Some keys differ from the resource names: del_normal becomes "clear", del_press
            // becomes "clear_selected", and pattern_press becomes "pattern_active".
            Utils.saveBitmap(mContext, "clear", getDrawable(packagename, "del_normal"));
            Utils.saveBitmap(mContext, "clear_selected", getDrawable(packagename, "del_press"));
            // wall0 is read twice, once for the "digit_bg" key and again below for "digit_bg_0",
            // so both keys get the same image.
            Utils.saveBitmap(mContext, "digit_bg", getDrawable(packagename, "wall0"));

            Utils.saveBitmap(mContext, "digit_bg_0", getDrawable(packagename, "wall0"));
            Utils.saveBitmap(mContext, "digit_bg_1", getDrawable(packagename, "wall1"));
            Utils.saveBitmap(mContext, "digit_bg_2", getDrawable(packagename, "wall2"));
            Utils.saveBitmap(mContext, "digit_bg_3", getDrawable(packagename, "wall3"));
            Utils.saveBitmap(mContext, "digit_bg_4", getDrawable(packagename, "wall4"));
            Utils.saveBitmap(mContext, "digit_bg_5", getDrawable(packagename, "wall5"));

            // getDrawableName returns "wall0" and so on when the drawable exists and null when it
            // does not, so each digit_name_N records whether wallN was found.
            Utils.saveToUserDefaults(mContext, "digit_name_0", getDrawableName(packagename, "wall0"));
            Utils.saveToUserDefaults(mContext, "digit_name_1", getDrawableName(packagename, "wall1"));
            Utils.saveToUserDefaults(mContext, "digit_name_2", getDrawableName(packagename, "wall2"));
            Utils.saveToUserDefaults(mContext, "digit_name_3", getDrawableName(packagename, "wall3"));
            Utils.saveToUserDefaults(mContext, "digit_name_4", getDrawableName(packagename, "wall4"));
            Utils.saveToUserDefaults(mContext, "digit_name_5", getDrawableName(packagename, "wall5"));

            Utils.saveBitmap(mContext, "pattern_normal", getDrawable(packagename, "pattern_normal"));

            Utils.saveBitmap(mContext, "pattern_active", getDrawable(packagename, "pattern_press"));

            // Saved again from the background thread after all images are written. The click
            // handler has already stored the same value before the task started.
            Utils.saveToUserDefaults(mContext,"theme_type",packagename);

            Utils.savePosition(mContext,"img","");

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }catch (Exception e)
            {}
            notifyDataSetChanged();
            new RatingDialogue(mContext).getDialogue();
        }
    }
}
