/*
 * Shows wallpapers fetched from the web, loading thumbnails through Universal Image Loader, and
 * downloads a chosen one to become the background. Each AppData row supplies an online URL, and
 * that URL serves as the stored "wallpapaer_name" value, so the row whose URL equals it gets the
 * done overlay. A tap opens a Yes/No dialog. Yes rechecks connectivity and starts LoadImage, which
 * fetches and decodes the full image off the main thread and saves it. LoadImage then refreshes
 * the list, toasts the outcome and shows a rating dialog. The fields pDialog and bitmap are shared
 * between the adapter and that task.
 */
package com.example.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.object.AppData;
import com.example.utils.ConnectionDetector;
import com.example.utils.RatingDialogue;
import com.example.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cydevia.applock.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OnlineWallPaperListAdapter extends RecyclerView.Adapter<OnlineWallPaperListAdapter.ViewHolder> {

    ProgressDialog pDialog;
    /**
     * LoadImage.doInBackground writes this field and resets it to null at its start; onPostExecute
     * receives the value that method returns.
     */
    Bitmap bitmap;
    /**
     * Set once in the constructor and again on each Yes click, just before a download would start.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ViewHolder holder;
    private Activity mContext;
    private ArrayList<AppData> data = new ArrayList<AppData>();
    private LayoutInflater infalter;

    ImageLoader imageLoader;
    private DisplayImageOptions options;

    public OnlineWallPaperListAdapter(Activity ctx, ArrayList<AppData> alist) {
        this.data = alist;
        mContext = ctx;


        // ImageLoader.getInstance() returns one loader shared across the process, and it must be
        // initialised before displayImage is used.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Rows show iv_photo_back while loading or when the URL is empty, and results are cached
        // in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4: a 1080x1920 image
        // takes about 4.1 MB rather than 8.3 MB.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.iv_photo_back).showImageForEmptyUri(R.drawable.iv_photo_back).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc()
                .build();

        cd = new ConnectionDetector(mContext);

        isInternetPresent = cd.isConnectingToInternet();
    }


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
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A row is marked when its URL equals the stored name, which LoadImage sets to the
        // downloaded URL. The else branch clears overlays left on recycled holders.
        if (data.get(position).getOnlineUrl().equals(Utils.getFromUserDefaults(mContext, "wallpapaer_name"))) {
            viewHolder.layDone.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layDone.setVisibility(View.GONE);
        }
        // Once loading completes, the listener also sets the decoded bitmap on this holder's
        // ImageView.
        imageLoader.displayImage(data.get(position).getOnlineUrl(), viewHolder.ivWallpaper, options, new SimpleImageLoadingListener() {

            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                super.onLoadingComplete(s, view, bitmap);
                viewHolder.ivWallpaper.setImageBitmap(bitmap);
            }
        });
        // The position captured at bind time selects which URL the task downloads.
        viewHolder.ivWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setMessage("Do you want to download it??");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();

                                // Connectivity is checked again here because the value read in the
                                // constructor may be stale by the time the user taps.
                                isInternetPresent = cd.isConnectingToInternet();

                                if (isInternetPresent) {

                                    // Each Yes creates a new task, since an AsyncTask instance can
                                    // be executed only once.
                                    new LoadImage().execute(data.get(position).getOnlineUrl());

                                } else {

                                    Toast.makeText(mContext, "Please check your internet connection!!!", Toast.LENGTH_LONG).show();

                                }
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
     * Downloads the image at the URL in params[0]. onPreExecute shows a progress dialog on the
     * main thread, doInBackground fetches, decodes and saves, and onPostExecute reports the result
     * and refreshes.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {

        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Downloading wallpaper ....");
            pDialog.setMax(100);
            pDialog.setProgress(0);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // With indeterminate set, the bar animates rather than showing the 0..100 value set
            // above.
            pDialog.setIndeterminate(true);
            pDialog.show();

        }

        protected Bitmap doInBackground(String... params) {

            url = params[0];
            Log.e("url", "" + url);
            // a failed download must not report a bitmap left over from an earlier one
            bitmap = null;
            // The cast assumes getContent() yields an InputStream; any other type throws
            // ClassCastException, which the catch below absorbs. Try-with-resources closes the
            // stream whether decoding succeeds or not.
            try (InputStream stream = (InputStream) new URL(params[0]).getContent()) {

                bitmap = BitmapFactory
                        .decodeStream(stream);

                // The three saves run only when the stream was read and held an image.
                if (bitmap != null) {
                    Utils.saveToUserDefaults(mContext, "wallpapaer_name", this.url);
                    Utils.saveBitmap(mContext, "digit_bg", bitmap);
                    // An empty "img" value replaces any position the local wallpaper adapter saved
                    // there.
                    Utils.savePosition(mContext, "img", "");
                }

            } catch (Exception e) {
                // Failures before decoding finishes leave bitmap null and are reported as an
                // error. A failure inside the saves keeps the decoded bitmap, which still reports
                // success.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Expects values[0] to be a whole-number string, since parseInt throws
            // NumberFormatException otherwise.
            pDialog.setProgress(Integer.parseInt(values[0]));

        }

        /**
         * This parameter is the value doInBackground returned and shadows the bitmap field. Both
         * branches dismiss the dialog; only the toast text differs.
         */
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                pDialog.dismiss();
                Toast.makeText(mContext, "Wallpaper downloaded successfully!!", Toast.LENGTH_SHORT).show();
            } else {
                pDialog.dismiss();
                Toast.makeText(mContext, "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();
            }


            // Rebinding re-runs the URL comparison so the overlay moves to the downloaded
            // wallpaper. On failure the stored name is unchanged, so the marks stay where they
            // were.
            notifyDataSetChanged();

            RatingDialogue dialogue = new RatingDialogue(mContext);
            dialogue.getDialogue();

        }
    }


}
