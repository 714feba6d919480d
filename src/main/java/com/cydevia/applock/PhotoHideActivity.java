/*
 * Lists the files in the hidden-photo folder named by ChoosePhotos.hideImage on a background task
 * and shows them in a grid, or a no-data layout when there are none. A tap opens the full-screen
 * viewer unless selection mode is on; a long press turns selection mode on and checks the item.
 * Checked items go to the Unlockphotos task, which moves each file back to the path MediaDB
 * recorded for its name, registers it with MediaStore and drops its record. init rebuilds the
 * screen and reloads the list; it runs at start, after a permission grant, after an unlock, and
 * from onStart when the static isPefresh flag is set.
 */
package com.cydevia.applock;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.utils.MediaDB;
import com.example.utils.RatingDialogue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public  class PhotoHideActivity extends AppCompatActivity {
    ImageView addButton;
    RelativeLayout layout;
    /**
     * Set by a long press; cleared by init and when the last checked item is unchecked. While
     * true, a tap toggles an item instead of opening the viewer.
     */
    public boolean enableSelectionMode = false;
    boolean permission;
    Toolbar toolbar;
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    ArrayList<String> photosPaths;
    GridView gridView;
    ImageView unlockImagebutton;
    ProgressDialog loading=null;
    ImageAdapter imageAdapter;
    /**
     * Static, so it is shared by every instance; onStart rebuilds the screen only while it is
     * true, and init clears it.
     */
    public static boolean isPefresh=false;

    RelativeLayout lay_nodata;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_photos);

        if(isStoragePermissionGranted()){
            init();

        }

    }


    /**
     * Called again after each unlock and on a refresh, so each step resets rather than adds: a new
     * path list, buttons back to their idle state, and a fresh background load.
     */
    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Hide Photo");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_yellow));
        }
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Shows the placeholder drawable while loading and for an empty URI; RGB_565 uses two
        // bytes per pixel instead of four, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.iv_photo_back)
                .showImageForEmptyUri(R.drawable.iv_photo_back)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory().cacheOnDisc()
                .build();
        isPefresh=false;
        lay_nodata=(RelativeLayout)findViewById(R.id.lay_nodata);
        layout = (RelativeLayout) findViewById(R.id.layout);
        addButton = (ImageView) findViewById(R.id.addImageButton);
        unlockImagebutton = (ImageView) findViewById(R.id.unlockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);

        // A new list per call keeps a reload from appending to the previous entries;
        // GetHidenPhotos fills whatever list this field holds.
        photosPaths = new ArrayList<String>();

        // The new adapter has nothing checked, so selection mode ends with it.
        enableSelectionMode = false;
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        // When the check fails it also starts a permission request with code 1.
        permission = isStoragePermissionGranted();
        if (permission) {
            new GetHidenPhotos().execute();
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoHideActivity.this, ChoosePhotos.class);
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.animation1, R.anim.animation2);

            }
        });

        unlockImagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stays null until a load finds at least one file, so the tap does
                // nothing before that.
                if (imageAdapter != null) {
                    ArrayList<String> mTempArry = imageAdapter.getCheckedItems();

                    if (mTempArry.size() > 0) {
                        new Unlockphotos(mTempArry).execute();

                    } else {
                        Toast.makeText(PhotoHideActivity.this, "Select at least one photo", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Adds the path of every entry in the hidden folder to photosPaths, with no recursion and in
     * the order listFiles returns. listFiles gives null when the folder is missing, which leaves
     * the list empty and shows the no-data layout.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... params) {

            File privateRootDir = new File(ChoosePhotos.hideImage);
            File[] privateRootDirFiles = privateRootDir.listFiles();
            if(privateRootDirFiles!=null){
                for(int i=0;i<privateRootDirFiles.length;i++){
                    File privateRootfile = privateRootDirFiles[i];
                    photosPaths.add(privateRootfile.getPath());
                    Log.d("333", privateRootfile.getPath());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (photosPaths.size() > 0) {
                lay_nodata.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                    // A new adapter per load starts with no checked flags.
                    imageAdapter = new ImageAdapter(getApplicationContext(), R.layout.list_item_photo, photosPaths);
                    gridView.setAdapter(imageAdapter);
            } else {
                gridView.setVisibility(View.GONE);
                lay_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checked state is kept per position in a SparseBooleanArray, where a missing key reads as
     * false. The flags refer to indexes of mList, so they only match while that list is unchanged.
     */
    public class ImageAdapter extends ArrayAdapter<String> {
        Context mContext;
        LayoutInflater mInflater;
        SparseBooleanArray booleanArray;
        ArrayList<String> mList = new ArrayList<>();

        public ImageAdapter(Context context, int layoutResourceId, ArrayList<String> mList) {
            super(context, layoutResourceId, mList);
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            booleanArray = new SparseBooleanArray();
            this.mList = mList;
        }

        /**
         * Builds a new list on each call; for paths [a, b, c] with positions 0 and 2 checked it
         * returns [a, c].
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

        /**
         * Starts at 1, so the result is one more than the number checked: two checked items give
         * 3.
         */
        public Integer getCheckedcounts() {
            Integer i = 1;
            for (int j = 0; j < mList.size(); j++) {
                if (booleanArray.get(j)) {
                    i = i + 1;
                }
            }
            return i;
        }

        /**
         * Plain count of checked positions; 0 when nothing is checked.
         */
        public Integer getCheckedCountForTextView() {
            Integer i = 0;
            for (int j = 0; j < mList.size(); j++) {
                if (booleanArray.get(j)) {
                    i = i + 1;
                }
            }
            return i;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already holds its views in its tag, so only new rows are inflated and
            // looked up.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_photo, null);
                holder = new ViewHolder();

                holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);
                holder.mCheckBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = (ImageView) convertView.findViewById(R.id.picture1);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Applied on every bind because a recycled row still shows the checked look of the
            // position it held before.
            if (booleanArray.get(position)) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            String path = mList.get(position);

            try {
                imageLoader.displayImage("file://" + path, holder.folderpicture, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is replaced on each bind so that it captures the position this row
            // shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableSelectionMode == true) {
                        boolean check = booleanArray.get(position);
                        ImageButton imageButton = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                        ImageView overlay = (ImageView)v.findViewById(R.id.picture1);

                        if (check) {
                            imageButton.setBackgroundResource(0);
                            overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                        }
                        if (check == false) {
                            imageButton.setBackgroundResource(R.drawable.iv_check_selected);
                            overlay.setBackgroundColor(Color.parseColor("#55000000"));

                        }
                        // The flag flips after the visuals change, so the counts below already
                        // include this tap.
                        booleanArray.put(position, !check);

                        // Turning the mode off when the last item is unchecked makes the next tap
                        // open the viewer again.
                        if (getCheckedCountForTextView() == 0) {
                            enableSelectionMode = false;
                        }
                        if (getCheckedCountForTextView() > 0) {
                            addButton.setVisibility(View.GONE);
                            unlockImagebutton.setVisibility(View.VISIBLE);
                        } else {

                            unlockImagebutton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                        }
                    } else {
//open image full screen on click

                        Intent intent = new Intent(mContext, FullScreenImage.class);
                        // The whole path list and the tapped index go to the viewer, which is
                        // started with request code 1.
                        intent.putExtra("MediaObjects", mList);
                        intent.putExtra("Position", position);

                        startActivityForResult(intent, 1);

                        overridePendingTransition(R.anim.animation1, R.anim.animation2);

                    }


                }
            });
//enable the selection mode of grid view on long click

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The mode is set before performClick so that the click takes the toggle
                    // branch and checks this item.
                    enableSelectionMode = true;
                    view.performClick();
                    // Consumed, so the release does not click the item back off.
                    return true;

                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView folderpicture,picture1;
        ImageButton mCheckBox;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onstart","true");
        if(isPefresh){
            init();
            isPefresh=false;
            new RatingDialogue(this).getDialogue();

        }
    }

    /**
     * mkdirs also creates any missing parent folders. If the path exists but is a file, mkdirs
     * fails and only the "not created" message is printed.
     */
    public void createdir(String path) {

        File file = new File(path);
        if (!(file.exists() && file.isDirectory())) {
            try {
                if (file.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("is directory", "true");
        }
    }

    private boolean copyFile(File file, File dst) throws IOException {
        // Opening an output stream on the source would truncate it before it is read, so copying a
        // file onto itself returns true without touching it.
        if (file.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return true;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the file, which stops the loop; each pass writes only
            // the len bytes that were read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }

    /**
     * Returns true at once when the permission is held or the API level is below 23. Otherwise it
     * starts the request as a side effect and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                // Request code 1 is the only code onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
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
        // Only the first result is checked, because only one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //resume tasks needing this permission
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);

            if (requestCode == 1) {

                init();
            }
        }
    }
    /**
     * Restores each path it receives to its recorded place. It shows a progress dialog while
     * working and reloads the grid when done.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {

        ArrayList<String> mTempArry = new ArrayList<String>();

        /**
         * Keeps the caller's list rather than a copy; getCheckedItems builds a new one for each
         * tap.
         */
        public Unlockphotos(ArrayList<String> mTempArr) {
            mTempArry.clear();
            mTempArry = mTempArr;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(PhotoHideActivity.this);
                loading.setMessage("Decrypt Photos... ");
                loading.show();
            } catch (Exception e) {

            }

        }




        @Override

        protected Void doInBackground(Void... voids) {

            // Total counts every selected photo, including ones skipped below, so the progress can
            // end short of it, for example 3/5.
            int total = mTempArry.size();

            MediaDB mediaDB = new MediaDB(getApplicationContext());
            mediaDB.open();

            int index = 0;
            for (int i = 0; i < mTempArry.size(); i++) {

                File oldFile = new File(mTempArry.get(i));
                Log.e("old path",""+mTempArry.get(i));

                // The record is looked up by file name alone, not by the full hidden path.
                String orgPath = mediaDB.originalPath(oldFile.getName());
                Log.e("orgPath",""+orgPath);

                String parentPath;
                if(!TextUtils.isEmpty(orgPath)){
                    File file = new File(orgPath);
                    parentPath = file.getParent();
                }else {
                    File file = Environment.getExternalStorageDirectory();
                    parentPath= file.getPath();
                }

                Log.e("parentDir",""+parentPath);
                // The destination folder must exist before the move or the copy can succeed.
                createdir(parentPath);
                // The restored file goes back to its recorded path; without a record it keeps the
                // hidden file's name in the storage root.
                File newFile = TextUtils.isEmpty(orgPath) ? new File(parentPath+"/"+ oldFile.getName()) : new File(orgPath);
                if (newFile.exists()) {
                    // Another file has the name there now: the photo stays hidden, with its record.
                    continue;
                }

                // renameTo can fail, for instance when the source and target are on different file
                // systems; the else branch then copies the file.
                if (oldFile.renameTo(newFile)) {
                    ContentValues values = new ContentValues();

                    // DATE_TAKEN gets the file's last-modified time in milliseconds.
                    values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());

                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);
                    index += 1;
                    this.publishProgress(index + "/" + total);
                    // The record is removed only after the file has reached its destination, so a
                    // failed photo keeps its record.
                    mediaDB.deletePath(oldFile.getName());
                }else {
                    try {
                        copyFile(oldFile,newFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Not copied: the photo stays hidden, with its record.
                        continue;
                    }
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());

                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);
                    index += 1;
                    this.publishProgress(index + "/" + total);
                    mediaDB.deletePath(oldFile.getName());
                    // The hidden file is deleted only after its copy and its media entry exist.
                    oldFile.delete();
                }


            }
            mediaDB.close();
            // From API 19 a scan request for the storage root is sent; earlier versions get the
            // mounted broadcast instead.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                intent.setData(contentUri);
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The message shows restored photos over the total, for example "2/5 Decrypt Photos...
            // ".
            loading.setMessage(values[0] + " Decrypt Photos... ");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Any exception from dismissing the dialog is ignored, since showing it in
                // onPreExecute may also have failed.
                if(loading.isShowing())
                    loading.dismiss();
            }catch (Exception e){

            }
            // The reload re-reads the folder, so the restored photos drop out of the grid.
            PhotoHideActivity.this.init();
            Toast.makeText(PhotoHideActivity.this, "Photos Decryption Done", Toast.LENGTH_LONG).show();

        }


    }
}
