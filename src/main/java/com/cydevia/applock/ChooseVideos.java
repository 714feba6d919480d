/*
 * Lists the video paths returned by a media-store query in a grid and lets the user tick some of
 * them. The ticked files are then either moved into a vault folder, with a database record of each
 * original path, or deleted. init builds the path list and the adapter once storage permission is
 * held. Tapping a cell flips that position in the adapter's SparseBooleanArray, and both the hide
 * button and the Delete menu item read the ticked paths from it and hand them to a background
 * task. Thumbnails are made by one background task per path and shared through a synchronized map
 * keyed by path. Both file tasks share one progress dialog field and ask the media scanner to
 * rescan storage when they finish.
 */
package com.cydevia.applock;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.utils.MediaDB;
import com.example.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public class ChooseVideos extends AppCompatActivity {
    /**
     * Vault folder for hidden videos. It ends with a slash, so a file name is appended directly to
     * form the target path, for example the folder followed by "clip.mp4".
     */
    public static final String hideVideo = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Videos/";
    /**
     * Paths of the listed videos in media-store order. The adapter keeps this same list, so a grid
     * position is an index into it.
     */
    ArrayList<String> videosPaths;

    ImageAdapter imageAdapter;
    GridView gridView;
    ImageView lockImagebutton;
    int count = 0;
    // Written by the thumbnail tasks' threads too.
    Map<String, Bitmap> bitmapArray = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());

    /**
     * One dialog shared by the hide and delete tasks. Each task creates it in onPreExecute, and
     * its progress and finish steps update and dismiss it.
     */
    ProgressDialog loading = null;

    private InterstitialAd interstitialAds;

    boolean permission;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosephoto);
        init();
    }


    /**
     * Runs from onCreate, again after a granted permission request, and again after a finished
     * delete. Each run builds a fresh path list and adapter, so earlier ticks are gone.
     */
    public void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Hide Videos");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResult(RESULT_OK);

                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);


            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                onBackPressed();


            }
        });


        // Status bar colouring exists only from Lollipop on, so older versions keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_yellow));
        }



        videosPaths = new ArrayList<String>();
        lockImagebutton = (ImageView) findViewById(R.id.lockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);

        // Without permission the query is skipped and the grid starts empty. A grant leads back
        // here through onRequestPermissionsResult.
        permission = isStoragePermissionGranted();
        if (permission) {
            getalDirectorywithvideos();

        }
        imageAdapter = new ImageAdapter(this, R.layout.list_item_photo,
                videosPaths);
        gridView.setAdapter(imageAdapter);
        lockImagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextInt(3) gives 0, 1 or 2, so about one tap in three also loads an interstitial
                // ad, which shows itself once loaded.
                Random ran = new Random();
                int next = ran.nextInt(3);
                Log.e("newactvitiy", "newactivity" + next);
                if (next == 2)
                    firsttimeloadad();
                if (imageAdapter != null) {
                    ArrayList<String> mTempArryList = imageAdapter.getCheckedItems();

                    if (mTempArryList.size() > 0) {
                        // The vault folder is made before the task starts, because the task moves
                        // or copies files straight into it.
                        createImageDir();
                        new LockAsync(mTempArryList).execute();
                    } else {

                        Toast.makeText(ChooseVideos.this,
                                "Select at least one video",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * managedQuery leaves the cursor's lifecycle to the activity. Each row's DATA column holds a
     * file path, and paths are appended in cursor order. A null cursor leaves the list unchanged,
     * so the grid is empty.
     */
    public void getalDirectorywithvideos() {
        Uri uri;
        Cursor cursor;
        int column_index_data;

        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA};
        cursor = managedQuery(uri, projection, null, null, null);


        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                String filePathOfAllImages = cursor.getString(column_index_data);
                videosPaths.add(filePathOfAllImages);

            }

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_media, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Same flow as the hide button, except that the ticked files are deleted outright. The
        // vault is not used, so no folder is created first.
        if (id == R.id.ivDelete) {
            Random ran = new Random();
            int next = ran.nextInt(3);
            Log.e("newactvitiy", "newactivity" + next);
            if (next == 2)
                firsttimeloadad();
            if (imageAdapter != null) {
                ArrayList<String> mTempArryList = imageAdapter.getCheckedItems();
                if (mTempArryList.size() > 0) {
                    new DeleteAsync(mTempArryList).execute();
                } else {

                    Toast.makeText(ChooseVideos.this,
                            "Select at least one video",
                            Toast.LENGTH_LONG).show();
                }

            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over the path list. Ticks are stored in booleanArray by position, not by path, so
     * they only mean something for the list this adapter was built with.
     */
    public class ImageAdapter extends ArrayAdapter<String> {
        LayoutInflater mInflater;
        ArrayList<String> mList;
        Context mContext;
        SparseBooleanArray booleanArray;

        public ImageAdapter(Context c, int textViewResourceId,
                            ArrayList<String> mList) {
            super(c, textViewResourceId, mList);
            mContext = c;
            this.mInflater = LayoutInflater.from(mContext);
            this.mList = mList;
            booleanArray = new SparseBooleanArray();

        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Walks positions in ascending order, so the result follows list order, not tap order;
         * ticking position 5 and then 2 returns the paths at 2 and 5.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }

            return mTempArry;
        }

        public Integer getCheckedcounts() {
            Integer count = 1;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Counts ticked positions. The click handler uses it to pick the hide button's icon, and
         * any tick at all gives the selected icon.
         */
        public Integer getCheckedCountForTextView() {
            Integer count = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A recycled cell reuses the child views kept in its holder, so findViewById runs only
            // when a fresh cell is inflated.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_item_photo, null);

                holder = new ViewHolder();
                holder.folderpicture = (ImageView) convertView
                        .findViewById(R.id.picture);
                holder.mCheckBox = (ImageButton) convertView
                        .findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = (ImageView) convertView
                        .findViewById(R.id.picture1);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }


            // The tick look must be redrawn on every bind, because a recycled cell still shows the
            // state of the position it held before. A translucent black layer and the check image
            // mark a ticked cell.
            if (booleanArray.get(position)) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }


            String path = mList.get(position);
            // The path the cell shows now: a task started for an earlier path leaves it alone.
            holder.folderpicture.setTag(path);
            try {


                // A key present with a null value means a task is still running or the thumbnail
                // failed. The cell is then cleared and, if a task is running, filled when it
                // finishes. The map holds its keys weakly, so an entry lasts only while its path
                // string is referenced elsewhere, here by the path list.
                if (bitmapArray.containsKey(path)) {
                    holder.folderpicture.setImageBitmap(bitmapArray.get(path));

                } else {

                    // placeholder so the thumbnail is only requested once, put before the task
                    // can store its result
                    bitmapArray.put(path, null);

                    ThumbnailTask thumbnailTask = new ThumbnailTask(holder.folderpicture);


                    thumbnailTask.execute(path);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }




            // pos is a final copy the listener can capture. The listener is replaced on each bind,
            // so a recycled cell toggles its current position.
            final int pos = position;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean mStatus;


                    // SparseBooleanArray returns false for a position never set, so an untouched
                    // cell counts as unticked.
                    mStatus = booleanArray.get(pos);

                    // Views are looked up from the clicked cell itself, so only that cell is
                    // redrawn and the adapter does not need notifyDataSetChanged.
                    ImageButton mCheckBox = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                    ImageView picture1 = (ImageView) v.findViewById(R.id.picture1);
                    if (mStatus) {


                        mCheckBox.setBackgroundResource(0);


                        picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                    }
                    if (!mStatus) {

                        mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);

                        picture1.setBackgroundColor(Color.parseColor("#55000000"));

                    }
                    booleanArray.put(pos, !mStatus);


                    // The cast holds because the adapter is built with this activity as its
                    // context. The button icon follows the count after this tap.
                    if (getCheckedCountForTextView() > 0) {
                        ((ChooseVideos) mContext).lockImagebutton
                                .setImageResource(R.drawable.iv_selected_hide);
                    } else {
                        ((ChooseVideos) mContext).lockImagebutton
                                .setImageResource(R.drawable.iv_hide);
                    }

                }
            });


            return convertView;
        }
    }

    /**
     * Makes a small thumbnail on the calling thread; ThumbnailTask calls it off the main thread.
     * extractThumbnail crops and scales to 80 by 80, and with OPTIONS_RECYCLE_INPUT it frees the
     * larger source bitmap. Any exception is printed, and whatever bm holds at that point is
     * returned, possibly null, which leaves the cell blank.
     */
    public Bitmap generateThum(String path) {
        Bitmap bm = null;
        try {


            bm = ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Video.Thumbnails.MICRO_KIND);
            bm = ThumbnailUtils.extractThumbnail(bm, 80, 80,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 20, bos);
        } catch (final Exception ex) {
            try {
                ex.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    static class ViewHolder {
        ImageView folderpicture;
        ImageButton mCheckBox;
        ImageView picture1;
    }

    /**
     * Hides the chosen videos. Each file is moved into the vault, or copied there if the move
     * fails, then recorded in MediaDB with its original path and removed from the media store.
     * Progress counts only hidden files against the selection size, and failed counts the rest for
     * the closing toast.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {
        ArrayList<String> mTempArry;
        int failed = 0;

        public LockAsync(ArrayList<String> mList) {
            mTempArry = mList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(ChooseVideos.this);
                loading.setMessage("Encryption Videos... ");
                loading.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {


            // count is the denominator of the progress text, for example "2/5" after the second
            // hidden file of five chosen.
            int count = mTempArry.size();
            MediaDB db = new MediaDB(ChooseVideos.this);
            db.open();

            int intdex = 0;
            for (int i = 0; i < mTempArry.size(); i++) {
                File f1 = new File(mTempArry.get(i));
                File f2 = new File(hideVideo + f1.getName());
                // A hidden video of the same name (from another folder) keeps its place: this one
                // gets a number in front, and its record is kept under that name.
                for (int n = 1; f2.exists(); n++) {
                    // Numbers are tried from 1 upward until a free name is found. With clip.mp4
                    // and 1_clip.mp4 already in the vault, the new file becomes 2_clip.mp4.
                    f2 = new File(hideVideo + n + "_" + f1.getName());
                }
                Log.d("new path", " " + f2.getPath());
                // renameTo reports failure by returning false instead of throwing, for instance
                // across file systems, and that sends the file to the copy branch below.
                boolean success = f1.renameTo(f2);
                if (success) {
                    Log.e("file moved", "true " + f2.getPath());

                    boolean recorded = false;
                    try {
                        // The record first: the video is moved, and without it no restore finds
                        // its place.
                        db.insertVideo(f2.getName(), f1.getPath());
                        // recorded is set before the media-store delete, so a failure in that
                        // delete still leaves the video counted as hidden.
                        recorded = true;


                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{f1.getPath()});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!recorded) {
                        // Not hidden: with no record the video goes back where it was.
                        f2.renameTo(f1);
                        failed++;
                        continue;
                    }

                    intdex++;
                    publishProgress("" + intdex + "/" + count);

                } else {

                    // moving failed, copy the file and remove the original instead
                    boolean copied = false;
                    // Copy, record and media-store delete run in that order, and the original is
                    // removed only after all three succeed. If the insert fails, for example, the
                    // copy is deleted and the original stays.
                    try {
                        copyFile(f1, f2);
                        db.insertVideo(f2.getName(), f1.getPath());
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{f1.getPath()});
                        copied = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Not hidden: the video stays where it was, without a part copy in the vault.
                        f2.delete();
                        failed++;
                    }
                    if (copied) {
                        // Removing the original last means that stopping before this line leaves
                        // two copies of the video rather than none.
                        f1.delete();
                        intdex++;
                        publishProgress("" + intdex + "/" + count);
                    }

                }
            }
            // The database closes after the loop. The broadcast asks the media scanner about the
            // whole storage root, and the intent used depends on the SDK level.
            db.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread with the "n/total" text passed to publishProgress.
            loading.setMessage(values[0] + "  Encrypt Videos... ");


        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception ex) {

            }

            VideoHideActivity.isPefresh = true;
            // The screen closes whatever the outcome and returns RESULT_OK to the caller. The
            // toast then reports whether any file failed.
            setResult(RESULT_OK);

            finish();
            overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);

            Toast.makeText(ChooseVideos.this,
                    failed == 0 ? "Videos Encryption Done" : "Some videos could not be hidden",
                    Toast.LENGTH_LONG).show();


        }
    }

    /**
     * mkdirs also creates any missing parent folders, and an existing directory is left as it is.
     */
    public void createImageDir() {

        File sdIconStorageDir = new File(hideVideo);
        if (sdIconStorageDir.exists() && sdIconStorageDir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                sdIconStorageDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Deletes the chosen videos outright: the media-store row first, then the file. Errors are
     * printed and the loop carries on, so progress counts every attempt, not only successful
     * deletions.
     */
    public class DeleteAsync extends AsyncTask<Void, String, Void> {
        ArrayList<String> mTempArry;

        public DeleteAsync(ArrayList<String> mList) {
            mTempArry = mList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(ChooseVideos.this);
                loading.setMessage("Delete Videos... ");
                loading.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            int count = mTempArry.size();

            int intdex = 0;
            for (int i = 0; i < mTempArry.size(); i++) {
                File f1 = new File(mTempArry.get(i));

                try {
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{f1.getPath()});
                    f1.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                intdex++;

                publishProgress("" + intdex + "/" + count);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            loading.setMessage(values[0] + "  Delete Videos... ");

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception ex) {

            }

            // init queries the media store again, so the grid reflects it after the deletions and
            // all ticks are cleared.
            init();
            Toast.makeText(ChooseVideos.this,
                    "Videos deleted",
                    Toast.LENGTH_LONG).show();


        }
    }


    /**
     * Returns true at once when write access is held, or when the SDK predates runtime
     * permissions. Otherwise it sends a request with code 1 and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {
                Log.v("sdcard", "Permission is revoked");
                // The answer comes back in onRequestPermissionsResult, which runs init() again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted.
        switch (grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED) {
            case PackageManager.PERMISSION_GRANTED:
                Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);

                // Only request code 1, the one isStoragePermissionGranted sends, reruns init to
                // fill the grid.
                if (requestCode == 1) {
                    init();
                }

                break;
            case PackageManager.PERMISSION_DENIED:
                break;


        }
    }


    /**
     * Copies in 1024-byte chunks until read reports the end of the file. Both streams close even
     * when a read or write throws. The same-path check avoids opening the source for output, which
     * would empty it before reading. Every return gives true; a failure surfaces as an
     * IOException.
     */
    private boolean copyFile(File myInput, File myOutput) throws IOException {
        if (myInput
                .getAbsolutePath()
                .equals(
                        myOutput.getAbsolutePath())) {
            return true;
        } else {
            try (InputStream myIn = new FileInputStream(myInput);
                 OutputStream myOut = new FileOutputStream(myOutput)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = myIn.read(buffer)) > 0) {
                    myOut.write(buffer, 0, len);
                }
            }
        }
        return true;
    }

    /**
     * Loads one thumbnail off the main thread. doInBackground stores the result in the shared map
     * under its path, replacing the null placeholder, even if the cell has moved on. onPostExecute
     * sets the image only when not cancelled and the view's tag still equals that path.
     */
    private class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageViewReference;
        String key;

        public ThumbnailTask(ImageView imageView) {
            this.imageViewReference = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            key = strings[0];
            Bitmap bm = generateThum(strings[0]);
            bitmapArray.put(key, bm);
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageViewReference != null && bitmap != null && key.equals(imageViewReference.getTag())) {
                imageViewReference.setImageBitmap(bitmap);
            }
        }
    }


    /**
     * Each call creates a new interstitial and requests an ad. The listener shows the ad as soon
     * as it reports loaded.
     */
    public void firsttimeloadad() {

        interstitialAds = new InterstitialAd(getApplicationContext());

        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        interstitialAds.loadAd(new AdRequest.Builder().build());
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

}
