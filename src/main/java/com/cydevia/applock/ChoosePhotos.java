/*
 * Lets the user pick photos from the device's MediaStore in a grid and then either move them into
 * a hidden folder on external storage, recording each one in MediaDB, or delete them outright.
 * init sets up the toolbar and the image loader, and once storage permission is granted it fills
 * imagesPaths from a MediaStore query, newest first. ImageAdapter shows those paths and keeps the
 * selection in a SparseBooleanArray keyed by grid position. The hide button and the delete menu
 * item pass getCheckedItems to LockAsync or DeleteAsync. Both tasks run off the UI thread, report
 * "n/total" through the shared ProgressDialog field loading, and broadcast a media scan request.
 * After hiding, the activity finishes with RESULT_OK; after deleting, it reruns init to rebuild
 * the grid.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.utils.MediaDB;
import com.example.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChoosePhotos extends AppCompatActivity
{
    GridView gridView;
    ImageView lockImagebutton;
    int count = 0;
    ImageLoader imageLoader;
    /**
     * Absolute file paths from the MediaStore DATA column. The adapter holds this same list object
     * as mList, so the order of this list defines the positions used for selection.
     */
    ArrayList<String> imagesPaths;
    /**
     * Result of the permission check in init; the gallery is queried only when it is true.
     */
    boolean permission;
    /**
     * Destination folder for hidden photos: a dot-prefixed folder inside another dot-prefixed
     * folder on external storage. It ends with a slash, so a file name can be appended directly.
     */
    public static final String hideImage =  Environment.getExternalStorageDirectory()+"/.PixnArt12/.Photos/";

    private DisplayImageOptions options;
    ArrayList<String> images = new ArrayList<String>();
    ImageAdapter imageAdapter;
    /**
     * Shared by LockAsync and DeleteAsync. Each onPreExecute replaces it with a new dialog, and
     * the later callbacks use whatever it points to at that moment.
     */
    ProgressDialog loading = null;
    private Toolbar toolbar;
    /**
     * Replaced with a new instance each time firsttimeloadad runs.
     */
    private InterstitialAd interstitialAds;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosephoto);
        // All setup lives in init so it can be rerun, both after the permission result and after a
        // delete.
        init();
    }

    /**
     * Can run several times: from onCreate, from onRequestPermissionsResult and from DeleteAsync.
     * Each run creates a new imagesPaths and a new adapter, so any earlier selection is dropped.
     */
    public void init()
    {

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Hide Photos");
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Back navigation reports RESULT_OK even when nothing was hidden.
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
                }
            });


        // Window.setStatusBarColor exists only from API 21, hence the version guard.
        if(Build.VERSION.SDK_INT>=21)
        {
            Window window = this.getWindow();
            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.dark_yellow));
        }

            imagesPaths = new ArrayList<String>();
            lockImagebutton = (ImageView) findViewById(R.id.lockImagebutton);
            gridView = (GridView) findViewById(R.id.gridview);

            // ImageLoader is a process-wide singleton, initialised here with its default
            // configuration.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
            // Thumbnails show a placeholder while loading and for empty URIs. RGB_565 uses 2 bytes
            // per pixel instead of 4, which halves the memory each cached thumbnail needs.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.iv_photo_back)
                    .showImageForEmptyUri(R.drawable.iv_photo_back)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();


            // for check permission

            permission = isStoragePermissionGranted();

            // Without permission the grid starts empty. isStoragePermissionGranted has already
            // asked for permission, and init runs again once it is granted.
            if(permission)
            {
                getallGalleryimages();
            }

            // The adapter receives the same list object that getallGalleryimages filled, not a
            // copy.
            imageAdapter = new ImageAdapter(this,R.layout.list_item_photo,
                    imagesPaths);
            gridView.setAdapter(imageAdapter);


            lockImagebutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    int nextInt = 0;
                    // show an interstitial ad roughly one time in three
                    Random r = new Random();
                     nextInt = r.nextInt(3);
                    Log.e("newactvitiy", "newactivity"+nextInt);
                    if(nextInt==2)
                    {
                        firsttimeloadad();
                    }
                        if (imageAdapter != null)
                        {
                            // getCheckedItems builds a new list, so the task works on a snapshot
                            // and later taps in the grid cannot change it.
                            ArrayList<String> mTempPathList = imageAdapter
                                    .getCheckedItems();

                            if (mTempPathList.size() > 0)
                            {
                                // The folder is created before the task starts so the moves have a
                                // destination. If mkdirs fails, each photo ends up counted in
                                // LockAsync's failed.
                                createImageDir();
                                new LockAsync(mTempPathList).execute();

                            }
                            else
                            {
                                Toast.makeText(ChoosePhotos.this, "Select at least one photo", Toast.LENGTH_LONG).show();
                            }

                        }



                }
            });

    }




    /**
     * Scales by the smaller of the two ratios so the longer side becomes maxImageSize and the
     * aspect ratio is kept. For example, 800x600 with 200 gives a ratio of min(0.25, 0.333) = 0.25
     * and a result of 200x150. A smaller image is scaled up: 100x50 gives a ratio of 2 and a
     * result of 200x100.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter)
    {
        float ratio = Math.min(maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width, height,
                filter);
    }


    /**
     * Swaps or appends an extension and returns the result of File.renameTo. For example, "b.jpg"
     * with "dat" becomes "b.dat", and "b" becomes "b.dat".
     */
    public static boolean renameFileExtension(String source, String newExtension)
    {
        String target;
        String currentExtension = getFileExtension(source);

        if (currentExtension.equals("")){
            target = source + "." + newExtension;
        }
        else {
            // Pattern.quote makes the dot literal, and "$" limits the match to the end of the
            // string, so only the final extension is replaced. quoteReplacement keeps "$" or "\"
            // in the new extension literal.
            target = source.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));
        }

        return new File(source).renameTo(new File(target));
    }

    /**
     * Returns the text after the last dot, or "" when there is none. A name with only a leading
     * dot, such as ".nomedia", returns "" because i must be above 0. A name ending in a dot, such
     * as "a.", also returns "" because the dot must not be the last character.
     */
    public static String getFileExtension(String f)
    {
        String ext = "";
        int i = f.lastIndexOf('.');

        if (i > 0 &&  i < f.length() - 1){
            ext = f.substring(i + 1);
        }
        return ext;
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_media, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Delete uses the same one-in-three ad draw as the hide button, then runs DeleteAsync on
        // the checked paths. It returns true so the event is treated as handled.
        if(itemId == R.id.ivDelete)
        {



            int nextInt = 0;
            // show an interstitial ad roughly one time in three
            Random r = new Random();
            nextInt = r.nextInt(3);
            Log.e("newactvitiy", "newactivity"+nextInt);
            if(nextInt==2)
            {
                firsttimeloadad();
            }
            if(imageAdapter!=null) {
                ArrayList<String> mTemparray = imageAdapter.getCheckedItems();

                if (mTemparray.size() > 0)
                {

                    new DeleteAsync(mTemparray).execute();
                }
                else
                {

                    Toast.makeText(ChoosePhotos.this, "Select at least one photo", Toast.LENGTH_LONG).show();
                }

            }


            return  true;
        }


        // Any other item, including the home button, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks MediaStore for each image's file path, sorted by DATE_MODIFIED descending, and appends
     * the paths to imagesPaths. managedQuery lets the activity manage the cursor's lifecycle,
     * which is why it is not closed here.
     */
    public void getallGalleryimages()
    {
        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_MODIFIED};
        Cursor cursor = managedQuery(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        if(cursor != null)
        {
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    // Positions the cursor at index i so rows are read in the query's newest-first
                    // order.
                    cursor.moveToPosition(i);
                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));  // this is the image path
                    try
                    {
                        imagesPaths.add(path);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }


        }

    }

    /**
     * mkdirs also creates the parent folder, so hiding works on first use when neither folder
     * exists yet.
     */
    public void createImageDir()
    {
        File mFolder = new File(
                hideImage);
        if (mFolder.exists() && mFolder.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try
            {
                mFolder.mkdirs();

            } catch (Exception e)
            {

                e.printStackTrace();
            }


        }

    }




    /**
     * Holds the views of one grid cell: folderpicture shows the thumbnail, picture1 is the overlay
     * tinted when the cell is selected, and mCheckBox shows the check mark.
     */
    public   class ViewHolder
    {
        ImageView folderpicture,picture1;
        ImageButton mCheckBox;

    }

    /**
     * Selection is stored by position, not by path. It stays valid only while mList keeps its
     * order, and every init creates a new adapter with an empty selection.
     */
    public class ImageAdapter extends ArrayAdapter<String>
    {
        Context mContext;
        LayoutInflater mInflater;
        ArrayList<String> mList = new ArrayList<>();
        /**
         * Maps a grid position to its checked state; a position that was never touched reads as
         * false.
         */
        SparseBooleanArray booleanArray;

        public ImageAdapter(Context context, int resource,
                            ArrayList<String> objects)
        {
            super(context, resource,objects);
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mList = objects;
            booleanArray = new SparseBooleanArray();
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        /**
         * Walks positions in order, so the result follows the grid's newest-first order.
         */
        public ArrayList<String> getCheckedItems()
        {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));

                }
            }

            return mTempArry;
        }
        /**
         * Counts from 1, so it returns one more than the number of checked positions. With 3
         * positions checked it returns 4.
         */
        public Integer getCheckedcounts()
        {
            int mTempCount = 1;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempCount++;

                }
            }

            return mTempCount;
        }

        /**
         * Exact number of checked positions. The cell click handler uses it to pick the hide
         * button icon.
         */
        public Integer getCheckedCountForTextView()
        {
            int mTempCount = 0;

            for (int i = 0; i < mList.size(); i++)
            {
                if (booleanArray.get(i))
                {
                    mTempCount++;

                }
            }

            return mTempCount;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent)
        {

            final ViewHolder holder;
            // A new cell is inflated only when there is no recycled view; the ViewHolder stored in
            // the tag saves repeated findViewById lookups.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.list_item_photo, null);
                holder = new ViewHolder();
                holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);

                holder.mCheckBox = (ImageButton) convertView
                        .findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = (ImageView) convertView.findViewById(R.id.picture1);
                convertView.setTag(holder);
            } else
            {

                holder = (ViewHolder) convertView.getTag();
            }
            // The selection look is redrawn on every bind, because a recycled cell still shows the
            // state of whatever position it last held.
            if (booleanArray.get(position))
            {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else
            {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            }


            String path = mList.get(position);
            //set image to image_view
            imageLoader.displayImage("file://" + path,holder.folderpicture, options,new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    Bitmap b = scaleDown(loadedImage, 200,
                            true);
                    holder.folderpicture.setImageBitmap(b);
                }

            });


            // A new listener is attached on each bind, so a recycled cell always toggles the
            // position it is currently showing.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View mView)
                {

                    // Reads the old state, updates this cell's views directly instead of
                    // refreshing the whole grid, and then stores the flipped state.
                    boolean stat = booleanArray.get(position);
                    // get your checkbox like this:
                    ImageButton mCheckBox = (ImageButton) mView.findViewById(R.id.rememberMeCheckBox);
                    ImageView selectedlayout = (ImageView) mView.findViewById(R.id.picture1);
                    if (stat)
                    {
                        mCheckBox.setBackgroundResource(0);
                        selectedlayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }


                    if (!stat)
                    {
                        mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                        selectedlayout.setBackgroundColor(Color.parseColor("#55000000"));

                    }


                    booleanArray.put(position, !stat);
                    // The hide button icon shows whether anything is selected. mContext is cast to
                    // ChoosePhotos, so the adapter works only inside this activity.
                    if (getCheckedCountForTextView() > 0)
                    {
                        ((ChoosePhotos) mContext).lockImagebutton
                                .setImageResource(R.drawable.iv_selected_hide);
                    }
                    else
                    {
                        ((ChoosePhotos) mContext).lockImagebutton
                                .setImageResource(R.drawable.iv_hide);
                    }

                }
            });
            return convertView;
        }


        /**
         * Item ids are the positions themselves.
         */
        @Override
        public long getItemId(int position)
        {
            return position;
        }

    }


    /**
     * Moves each selected photo into hideImage and records it in MediaDB. failed counts the photos
     * that stay where they were and selects the closing message.
     */
    public class LockAsync extends AsyncTask<Void,String,Void>
    {
        ArrayList<String> mTempArry ;
        int failed = 0;

        public LockAsync(ArrayList<String> mTemppathlist)
        {
            this.mTempArry = mTemppathlist;

        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                loading = new ProgressDialog(ChoosePhotos.this);
                loading.setMessage("Encrypt photos... ");
                loading.show();
            } catch (Exception e) {

            }

        }


        @Override
        protected Void doInBackground(Void... params)
        {
            int counter = 0;
            int  listCount = mTempArry.size();

            // One database connection serves the whole loop and is closed once, after the last
            // photo.
            MediaDB db = new MediaDB(ChoosePhotos.this);
            db.open();

            for (int i = 0; i < mTempArry.size(); i++)
            {

                Log.e("old path",""+mTempArry.get(i));

                File from = new File(mTempArry.get(i));
                // Trace of the name search: if IMG_1.jpg and 1_IMG_1.jpg already exist in the
                // vault, the loop settles on 2_IMG_1.jpg.
                File tofile = new File(hideImage + from.getName());
                // A hidden photo of the same name (from another folder) keeps its place: this one
                // gets a number in front, and its record is kept under that name.
                for (int n = 1; tofile.exists(); n++)
                {
                    tofile = new File(hideImage + n + "_" + from.getName());
                }

                Log.e("new path",hideImage + from.getName());
                // A rename moves the file without copying its bytes. File.renameTo reports
                // failure, for example across mount points, by returning false, which sends the
                // photo to the copy branch below.
                boolean renamed = from.renameTo(tofile);
                if(renamed)
                {
                    // Separates a failure in insertImage, which rolls the move back, from a
                    // failure in the MediaStore delete that comes after the record is written,
                    // which leaves the photo hidden.
                    boolean recorded = false;
                    try
                    {
                        // from still points at the original location, so this records the hidden
                        // name and the path it was moved from, before anything else can fail.
                        db.insertImage(tofile.getName(), from.getPath());
                        recorded = true;
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{from.getPath()});
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (!recorded)
                    {
                        // Not hidden: with no record the photo goes back where it was.
                        tofile.renameTo(from);
                        failed++;
                        continue;
                    }

                    counter++;

                    // Only successful moves and copies advance the counter, so a message like "3/5"
                    // counts hidden files, not attempts.
                    publishProgress(counter+"/"+listCount);
                }
                else
                {
                    try
                    {
                        // The target name is free (see above). from.delete() runs only if the copy,
                        // the record and the MediaStore delete did not throw.
                        copyFile(from, tofile);
                        db.insertImage(tofile.getName(), from.getPath());
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{from.getPath()});
                        from.delete();
                        Log.e("rename",""+renamed);
                        counter++;
                        publishProgress(counter+"/"+listCount);

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        // Not hidden: the photo stays where it was, without a part copy in the vault.
                        tofile.delete();
                        failed++;
                    }
                }
            }
            // Closed only after the loop, so every insertImage above shares one open connection.
            db.close();

            // From API 19 the broadcast asks the media scanner to scan the storage root. On older
            // versions a MEDIA_MOUNTED broadcast for the same root is sent instead.
            if (Build.VERSION.SDK_INT >= 19)
            {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://"	+ Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                ChoosePhotos.this.sendBroadcast(mediaScanIntent);
            }
            else
            {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment
                                .getExternalStorageDirectory())));

            }
            return null;
        }


        /**
         * Runs on the UI thread for each publishProgress call, giving text such as "3/5  Encrypt
         * Photos... ".
         */
        @Override
        protected void onProgressUpdate(String... ProgressString)
        {
           // changing the messege of progress dialog
            loading.setMessage(ProgressString[0]+"  Encrypt Photos... ");
            super.onProgressUpdate(ProgressString);

        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

                try
                {

                    if(loading.isShowing())
                    {
                        loading.dismiss();
                    }
                }catch(Exception e){}


                PhotoHideActivity.isPefresh = true;

                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
                Toast.makeText(ChoosePhotos.this, failed == 0 ? "Photos Encryption Done" : "Some photos could not be hidden", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Copies the file's bytes in 1 KB chunks. Any IOException reaches LockAsync, which then
     * deletes the partial target.
     */
    private boolean copyFile(File from, File tofile) throws IOException
    {
        // Opening a FileOutputStream truncates its file, so copying a file onto itself would erase
        // it; this check returns early instead.
        if (from.getAbsolutePath().equals(tofile.getAbsolutePath()))
            return true;

        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(tofile)) {
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return true;
    }


    /**
     * Deletes each selected photo's MediaStore row and then the file itself.
     */
    public class DeleteAsync extends AsyncTask<Void, String, Void> {
        ArrayList<String> mTempArry ;
        public DeleteAsync(ArrayList<String> mTempPathList) {
                this.mTempArry = mTempPathList;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(ChoosePhotos.this);
                loading.setMessage("Delete photos... ");
                loading.show();
            } catch (Exception e) {

            }

        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // This local count hides the activity's field of the same name.
            int count = 0;
            int listCount =mTempArry.size();
            for (int i = 0; i < mTempArry.size(); i++)
            {

                Log.e("old path",""+mTempArry.get(i));
                File from = new File(mTempArry.get(i));
                try
                {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{from.getPath()});
                    from.delete();
                  } catch (Exception e)
                {
            e.printStackTrace();
              }

              // The count advances even when the delete threw, so the progress text counts
              // attempts, not successes.
              count++;
            publishProgress(count+"/"+listCount);
            }

            // Same media scan broadcast as in LockAsync, chosen by API level.
            if (Build.VERSION.SDK_INT >= 19)
            {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://"	+ Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                ChoosePhotos.this.sendBroadcast(mediaScanIntent);
            }
            else
            {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment
                                .getExternalStorageDirectory())));

            }
            return null;
        }


        @Override
        protected void onProgressUpdate(String... ProgressString) {
            // changing the messege of progress dialog
            loading.setMessage(ProgressString[0]+"  Delete Photos... ");
            super.onProgressUpdate(ProgressString);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try
            {
                if (loading.isShowing())
                {
                    loading.dismiss();
                }

            } catch (Exception e){}
            // Reruns init, which queries MediaStore again. Rows deleted above drop out of the
            // grid, and the selection starts empty.
            init();
            Toast.makeText(ChoosePhotos.this,"Photos deleted", Toast.LENGTH_LONG).show();


        }
    }



    /**
     * From API 23 storage access is a runtime permission. When it is missing, this asks for it
     * with request code 1 and returns false at once; the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("sdcard","Permission is granted");
                return true;
            } else
            {

                Log.v("sdcard","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard","Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A denial does nothing, so the grid stays empty.
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
        {
            Log.e("result", "Permission: "+permissions[0]+ "was "+grantResults[0]);
            //resume tasks needing this permission

            if(requestCode == 1)
            {
                // Reruns init, which now passes the permission check and queries the gallery.
                init();
            }
        }
    }

    /**
     * Creates a new interstitial, starts loading it with the ad unit id from the string resources,
     * and shows it as soon as onAdLoaded reports it ready. A failed load is only passed to the
     * base listener.
     */
    public void firsttimeloadad()
    {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                if(interstitialAds.isLoaded())
                {
                    interstitialAds.show();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });
    }
}
