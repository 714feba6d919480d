/*
 * Shows the hidden photo paths passed in the "MediaObjects" extra as a swipeable full-screen
 * pager, starting at the "Position" extra when one is given. Each page loads its file through the
 * image loader and has close, delete and unhide buttons. Delete removes the file and its MediaDB
 * record. Unhide moves the file back to the path MediaDB recorded, or to the external storage root
 * when there is none, registers it with MediaStore and drops the record. Both actions remove the
 * path from the list the activity and adapter share, rebuild the adapter, set
 * PhotoHideActivity.isPefresh, and on roughly one click in three load an interstitial ad that
 * shows as soon as it loads.
 */
package com.cydevia.applock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.utils.MediaDB;
import com.example.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class FullScreenImage extends Activity {
    ViewPager viewPager;
    /**
     * Absolute file paths of the hidden photos; the adapter holds this same list object, so its
     * removals change this field too.
     */
    ArrayList<String> objects;
    ImagePagerAdapter pagerAdapter;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private InterstitialAd interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagefullscreen);
        viewPager = findViewById(R.id.pager);
        imageLoader = ImageLoader.getInstance();
        // The shared loader is configured with defaults here, before any page calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory for large photos;
        // decoded images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        // Runs outside the try below, so the intent must carry an extras bundle holding a
        // serializable list of path strings.
        objects = (ArrayList<String>) getIntent().getExtras().getSerializable("MediaObjects");
        try {
            pagerAdapter = new ImagePagerAdapter(this, objects);
            viewPager.setAdapter(pagerAdapter);

            // Without a "Position" extra the pager stays on page 0.
            if (getIntent().hasExtra("Position")) {
                viewPager.setCurrentItem(getIntent().getExtras().getInt("Position"));
            }
            // Keeps one page built on each side of the visible one.
            viewPager.setOffscreenPageLimit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the directory and any missing parents; an existing directory is left alone, and
     * success or failure is only printed.
     */
    public void createdir(String str) {
        File folder = new File(str);

        if (!folder.exists() || !folder.isDirectory()) {
            try {
                if (folder.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1 KB chunks and closes both streams whatever happens; the result is always true,
     * and failures surface only as IOException. The destination is overwritten if it exists.
     */
    private boolean copyFile(File f1, File f2) throws IOException {
        String file_path1 = f1.getAbsolutePath();
        String file_path2 = f2.getAbsolutePath();
        // Copying a file onto itself would truncate it through the output stream before it is
        // read, so identical paths return at once.
        if (file_path1.equals(file_path2)) {
            return true;
        }

        try (InputStream in = new FileInputStream(f1);
             OutputStream out = new FileOutputStream(f2)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }

    /**
     * Builds a new interstitial on each call and shows it as soon as it loads; a failed load only
     * reaches the ToastAdListener base behaviour.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adReques = new AdRequest.Builder().build();
        interstitialAds.loadAd(adReques);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }
        });
    }

    /**
     * Pages over the shared path list; every page captures its own position for its button
     * handlers.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context mContext = null;
        ArrayList<String> data = null;

        public ImagePagerAdapter(Context context, ArrayList<String> objects) {
            mContext = context;
            data = objects;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View layout, Object object) {
            // instantiateItem returns the inflated layout itself as the page key, so identity
            // comparison is enough.
            return layout == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container by hand just before returning.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.list_item_fullimage, null);
            ImageViewTouch imageview = layout.findViewById(R.id.fullScreenImageView);
            ImageButton unlockButton = layout.findViewById(R.id.unlockImagebutton);
            ImageView closeButton = layout.findViewById(R.id.ivclose);
            ImageView deleteButton = layout.findViewById(R.id.ivdelete);
            imageview.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);


            final String imageUrl = data.get(position);
            imageLoader.displayImage("file://" + imageUrl, imageview, options);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullScreenImage.this.finish();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // nextInt(3) yields 0, 1 or 2, so the ad loads on about one click in three.
                    int randomNum = new Random().nextInt(3);
                    Log.e("newactvitiy", "newactivity" + randomNum);
                    if (randomNum == 2) {
                        firsttimeloadad();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenImage.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    String message = "Are you sure?? Do you want to delete it??";

                    builder.setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // MediaDB records are keyed by file name, not full path; the
                                    // record goes first, then the file, and the delete result is
                                    // not checked.
                                    File delete_file = new File(imageUrl);
                                    MediaDB db = new MediaDB(FullScreenImage.this);
                                    db.open();
                                    db.deletePath(delete_file.getName());
                                    db.close();
                                    delete_file.delete();
                                    // Pages captured their position when built, so after a removal
                                    // the adapter is rebuilt to give every page a fresh index.
                                    // Example: deleting page 1 of [a, b, c] leaves [a, c], and
                                    // setCurrentItem(1) then shows c, the photo that slid into
                                    // that place.
                                    data.remove(position);
                                    notifyDataSetChanged();
                                    if (data.size() == 0) {
                                        FullScreenImage.this.finish();
                                    }
                                    pagerAdapter = new ImagePagerAdapter(FullScreenImage.this, data);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(position);
                                    // Raised after every change to the list.
                                    PhotoHideActivity.isPefresh = true;
                                    dialog.dismiss();
                                }
                            })

                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.dismiss();
                                        }
                                    })

                            .show();
                }
            });

            unlockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int randomNum = new Random().nextInt(3);
                    Log.e("newactvitiy", "newactivity" + randomNum);
                    if (randomNum == 2) {
                        firsttimeloadad();
                    }
                    // The move below runs synchronously on the UI thread while this dialog is up.
                    ProgressDialog progress = new ProgressDialog(FullScreenImage.this);
                    progress.setMessage("Unhiding photos... ");
                    progress.show();

                    File src_file = new File(imageUrl);
                    //getting original path of image
                    MediaDB db = new MediaDB(FullScreenImage.this);
                    db.open();
                    // TextUtils.isEmpty treats both null and "" as no record, which sends the
                    // photo to the external storage root under its hidden file name.
                    String path = db.originalPath(src_file.getName());
                    String dir_name;
                    if (!TextUtils.isEmpty(path)) {
                        dir_name = new File(path).getParent();
                    } else {
                        dir_name = Environment.getExternalStorageDirectory().getPath();
                    }

                    createdir(dir_name);
                    // Back to the recorded path, which has the photo's own name.
                    File dest_file = TextUtils.isEmpty(path) ? new File(dir_name + "/" + src_file.getName()) : new File(path);
                    // No file is moved or overwritten here, and the record is kept.
                    if (dest_file.exists()) {
                        // Another file has the name there now: the photo stays hidden, with its record.
                        db.close();
                        progress.dismiss();
                        return;
                    }
                    // renameTo fails across mount points, so the else branch falls back to copy
                    // and then delete.
                    if (src_file.renameTo(dest_file)) {
                        //unhide image to gallery
                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.Images.Media.DATA, dest_file.getPath());
                        // DATE_TAKEN gets the file's modification time in milliseconds; a rename
                        // keeps the old time, a copy carries the time of the copy.
                        cv.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dest_file.lastModified());
                        FullScreenImage.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                        FullScreenImage.this.getContentResolver().notifyChange(Uri.parse("file://" + dest_file.getPath()), null);
                        // The record is dropped only after the file has reached its destination.
                        db.deletePath(src_file.getName());
                    } else {
                        try {
                            copyFile(src_file, dest_file);

                        } catch (IOException e) {

                            e.printStackTrace();
                            // Not copied: the photo stays hidden, with its record.
                            db.close();
                            progress.dismiss();
                            return;
                        }


                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.Images.Media.DATA, dest_file.getPath());
                        cv.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dest_file.lastModified());
                        FullScreenImage.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                        FullScreenImage.this.getContentResolver().notifyChange(Uri.parse("file://" + dest_file.getPath()), null);
                        db.deletePath(src_file.getName());
                        // The hidden copy is deleted only after the copy succeeded and its record
                        // was removed.
                        src_file.delete();
                    }
                    db.close();


                    // Same list update and adapter rebuild as the delete path.
                    data.remove(position);
                    notifyDataSetChanged();
                    if (data.size() == 0) {
                        FullScreenImage.this.finish();
                    }
                    pagerAdapter = new ImagePagerAdapter(FullScreenImage.this, data);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(position);
                    PhotoHideActivity.isPefresh = true;
                    if (progress.isShowing())
                        progress.dismiss();
                }
            });

            ((ViewPager) container).addView(layout);

            // This layout is the key that isViewFromObject and destroyItem receive.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

}
