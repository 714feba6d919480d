/*
 * Lists launchable apps on the device, lets the user tick some, and copies each ticked app's APK
 * into a hidden folder on external storage. On start, init checks the backup table: if
 * CheckForBackupEntry("0") returns no rows, GetAppsInfo scans the launcher apps, adds a table row
 * for each new package and fills the list; otherwise getappList builds the list from the table.
 * Tapping a row flips its position in the adapter's SparseBooleanArray and shows the bottom bar.
 * Recover passes the ticked rows to LockAsync, which copies each APK, updates its row to "1" and
 * reloads the list from the table. listpackage is shared: either loader fills it, and cancel
 * reuses it to reset the adapter.
 */
package com.example.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.interfacemethod.ApplockInterface;
import com.example.object.Data;
import com.example.object.PackageInfoClass;
import com.example.utils.DataBaseNew;
import com.example.utils.RatingDialogue;
import com.example.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cydevia.applock.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements ApplockInterface so the host can call refreshApplockFragment to run a fresh scan.
 */
public class BackUpFragment  extends Fragment implements ApplockInterface{
    View v;
    ListView listBackup;
    ArrayList<PackageInfoClass> listpackage;
    /**
     * Null until the first recover, when LockAsync.onPreExecute creates it.
     */
    ProgressDialog loading=null;
    AllFileListAdapter allFileListAdapter;
    DataBaseNew db;
    /**
     * Backup copies are written here as the app label plus ".apk"; folder names starting with a
     * dot are hidden by the usual Unix convention.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory() + "/.Applock/.apk/";
    /**
     * Replaced by an empty map at the start of each LockAsync run.
     */
    HashMap<String,String> fileHashMap;
    LinearLayout lay_bottom;
    TextView text_recover,text_cancel;
    private InterstitialAd interstitialAds;
    ProgressBar pb;

    /**
     * Any failure, including an unknown package, yields null rather than an exception. LockAsync
     * skips an app it gets null for.
     */
    public static File getApkFile(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            String apkLocation = info.publicSourceDir;
            Log.e("path of apk", "" + info.publicSourceDir);
            return new File(apkLocation);
        } catch (Throwable e) {
            return null;
        }
    }
    /**
     * Reads the whole file into memory in 8 KB chunks. A 20000-byte file is read as 8192, 8192 and
     * 3616 bytes. Try-with-resources closes the stream, and on an IOException the trace is printed
     * and null is returned.
     */
    public static byte[] convertFileToByteArray(File f)
    {
        byte[] byteArray = null;
        try (InputStream inputStream = new FileInputStream(f))
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int i = 0;

            // read returns -1 at end of file; a short final read writes only its i bytes.
            while ((i = inputStream.read(b)) != -1)
            {
                bos.write(b, 0, i);
            }
            byteArray = bos.toByteArray();
            Log.e("byte", ""+byteArray.length);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return byteArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_backup, container, false);
        Random r = new Random();
        // nextInt(3) gives 0, 1 or 2, so the ad loads on about one screen open in three.
        int randomNum = r.nextInt(3);
        Log.e("newactvitiy","newactivity"+randomNum);
        if (randomNum==2)
            firsttimeloadad();
        init();
        return v;
    }

    public void init() {

        db=new DataBaseNew(getActivity());
        listBackup = (ListView) v.findViewById(R.id.listBackup);
        lay_bottom = (LinearLayout) v.findViewById(R.id.lay_bottom);
        text_recover = (TextView) v.findViewById(R.id.text_recover);
        text_cancel= (TextView) v.findViewById(R.id.text_cancel);
        pb = (ProgressBar)v.findViewById(R.id.pb);
        allFileListAdapter=new AllFileListAdapter(getActivity());
        listBackup.setAdapter(allFileListAdapter);

        // The database must be open before the query, and it is closed again once the cursor is
        // closed.
        db.open();
        Cursor cr=db.CheckForBackupEntry("0");
        if (cr.getCount()==0)
        {

            // Without the permission the request dialog is shown and no scan starts, so the list
            // stays empty until something calls refreshApplockFragment or the screen is rebuilt.
            if(isStoragePermissionGranted())
                new GetAppsInfo().execute();
        }
        else{
        getappList();}
        cr.close();
        db.close();


        text_recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ensures the target folder exists before any copy starts.
                createImageDir();

                if(allFileListAdapter!=null)
                {
                    ArrayList<Data> mArray=allFileListAdapter.getCheckedItems();
                    // With nothing ticked the tap does nothing.
                    if(mArray.size()>0)
                    {
                        new LockAsync(mArray).execute();
                    }
                }



            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              // Clears every tick by replacing the SparseBooleanArray, then refills the rows from
              // listpackage so each row is bound again with an unchecked box.
              listBackup.setAdapter(allFileListAdapter);
              allFileListAdapter.booleanArray=new SparseBooleanArray();
              allFileListAdapter.addAll(listpackage);
                lay_bottom.setVisibility(View.GONE);


            }
        });
    }
    /**
     * mkdirs also creates missing parent folders; an existing folder is left as it is.
     */
    public void createImageDir() {
        File dir = new File(hideImage);
        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Builds listpackage off the UI thread and shows a spinner in place of the list until it is
     * done.
     */
    public class GetAppsInfo extends AsyncTask<String, String, String> {
        // Taken when the task is made, so a user who leaves during the scan doesn't take it away.
        Activity activity = getActivity();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listBackup.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // listpackage is replaced before the scan, so cancel sees only this scan's result.
            listpackage = new ArrayList<PackageInfoClass>();
            // Matches activities that appear in the launcher; an app with more than one such
            // activity comes back several times, and the label check below keeps only one of them.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> pkgAppsList = activity.getPackageManager().queryIntentActivities(mainIntent, 0);
            DataBaseNew db = new DataBaseNew(activity);

            for (int i = 0; i < pkgAppsList.size(); i++) {

                String label = pkgAppsList.get(i).activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                String packagename = pkgAppsList.get(i).activityInfo.packageName;
                File mApk = new File(pkgAppsList.get(i).activityInfo.applicationInfo.publicSourceDir);
                // Sizes are floored by integer division. 5,500,000 bytes gives 5371 KB and then 5
                // MB, and any APK under 1 MB shows as 0.
                long fileSizeInBytes = mApk.length();
                long fileSizeInKB = fileSizeInBytes / 1024;
                long fileSizeInMB = fileSizeInKB / 1024;

                boolean checkforApp = true;
                // Duplicates are found by label, ignoring case, so two different apps with the
                // same label keep only the first one found.
                for (int j = 0; j < listpackage.size(); j++) {

                    if (listpackage.get(j).getAppname().equalsIgnoreCase(label)) {
                        checkforApp = false;
                        break;
                    }
                }

                // Any exception for one app skips the rest of its step; the catch is empty, so the
                // loop moves on to the next app.
                try {
                    // The app's own package and any duplicate label are skipped.
                    if (packagename.equalsIgnoreCase(activity.getPackageName()) || (checkforApp == false)) {

                    } else {
                        PackageInfoClass item = new PackageInfoClass();
                        item.setAppname(label);
                        item.setAppsPackagename(packagename);
                        item.setAppsIcon(packagename);
                        item.setAppssize(fileSizeInMB);
                        listpackage.add(item);

                        // A row is added only when the package has none, so a rescan never resets
                        // a row that LockAsync has already updated.
                        db.open();
                        Cursor cr= db.getBackupList(packagename);
                        if(cr.getCount()>0){
                            cr.close();
                        }
                        else {

                            // Apostrophes in the label are stored as '^'; getappList turns them
                            // back.
                            db.insertBackupList(packagename, "0", label.replace("'", "^"), "1", "" + fileSizeInMB, "0");
                            cr.close();
                        }
                        db.close();


                    }
                }
                catch (Exception e){

                }
            }

            // String.compareTo is case-sensitive, so "Zoom" sorts before "abc".
            Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
                @Override
                public int compare(PackageInfoClass pkgItem, PackageInfoClass t1) {
                    return pkgItem.getAppname().compareTo(t1.getAppname());
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pb.setVisibility(View.GONE);
            listBackup.setVisibility(View.VISIBLE);
            // Runs on the UI thread once the scan ends and replaces the adapter's rows.
            allFileListAdapter.addAll(listpackage);
        }
    }
    /**
     * Ticks in booleanArray are keyed by row position, not by package. Whenever the rows are
     * replaced, the ticks must be reset, or they would move to whichever apps now sit at those
     * positions; cancel and LockAsync both do this.
     */
    public class AllFileListAdapter extends BaseAdapter {
        public int REQEUEST_OTHER_PROFILE = 15;

        private ArrayList<PackageInfoClass> data = new ArrayList<PackageInfoClass>();
        private LayoutInflater infalter;
        SparseBooleanArray booleanArray;
        private Activity mContext;

        public AllFileListAdapter(Activity mContext) {
            infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mContext = mContext;
            booleanArray = new SparseBooleanArray();

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public PackageInfoClass getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        /**
         * Clears the rows first, so if the copy throws, for example on a null list, the adapter is
         * left empty rather than half filled.
         */
        public void addAll(
                List<PackageInfoClass> list) {
            try {
                data.clear();
                data.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }
        /**
         * Each Data carries the label as key and the package name as data. LockAsync uses the key
         * to name the backup file and the data to find the APK.
         */
        public ArrayList<Data> getCheckedItems()
        {
            ArrayList<Data> mTempArry = new ArrayList<Data>();
            for(int i=0;  i<data.size(); i++) {
                if(booleanArray.get(i)) {
                    Data mData=new Data();
                    mData.setKey(data.get(i).getAppname());
                    mData.setData(data.get(i).getAppsPackagename());
                    mTempArry.add(mData);
                }
            }
            return mTempArry;
        }
        /**
         * Counts ticks only at positions below the current row count.
         */
        public Integer getCheckedCountForTextView(){
            Integer count=0;
            for(int i=0;  i<data.size(); i++) {
                if(booleanArray.get(i)) {
                    count++;
                }
            }
            return count;
        }
        /**
         * Appends one row without touching the ticks.
         */
        public void AddItem(PackageInfoClass item) {
            try {
                data.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }


        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A recycled row reuses the holder stored in its tag instead of looking its views up
            // again.
            if (view == null) {
                holder = new ViewHolder();

                view = infalter.inflate(R.layout.list_item_backup, null);
                holder.tvAppName = (TextView) view.findViewById(R.id.tvAppName);
                holder.tvFileSize = (TextView) view.findViewById(R.id.tvFileSize);
                holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                holder.ivSwitch = (ImageView) view.findViewById(R.id.ivSwitch);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            try {

                 // SparseBooleanArray.get returns false for a position never set.
                 boolean state = booleanArray.get(i);
                Log.e("state",""+state);
                if (state) {
                    holder.ivSwitch.setBackgroundResource(R.drawable.iv_check);
                } else {
                    holder.ivSwitch.setBackgroundResource(R.drawable.iv_uncheck);
                }
            holder.tvAppName.setText(data.get(i).getAppname());
            Drawable icon = null;
            try {
                // The icon is looked up from the package name. If the app is gone, icon stays null,
                // and setting null clears the icon left in a recycled row.
                icon = mContext.getPackageManager().getApplicationIcon(data.get(i).getAppsIcon());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

               // The size is a whole number of MB, so "#.##" prints it with no decimals, for
               // example "5 MB".
               holder.tvFileSize.setText(new DecimalFormat("#.##").format(data.get(i).getAppssize()) + " MB");

                holder.ivIcon.setImageDrawable(icon);


                // The listener is replaced on every bind, so it always uses this row's current
                // position and holder.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The two ifs are exclusive: the image is set to the opposite state, and
                        // then the flag is flipped to match.
                        boolean checkState = booleanArray.get(i);
                        if (checkState) {
                            holder.ivSwitch.setBackgroundResource(R.drawable.iv_uncheck);
                        }
                        if (checkState == false) {
                            holder.ivSwitch.setBackgroundResource(R.drawable.iv_check);
                        }
                        booleanArray.put(i, !checkState);
                        // The bottom bar stays visible while at least one row is ticked.
                        if (getCheckedCountForTextView() > 0) {
                            lay_bottom.setVisibility(View.VISIBLE);
                        } else {
                            lay_bottom.setVisibility(View.GONE);
                        }
                    }
                });
            }
            catch (Exception e){
            e.printStackTrace();
            }
            return view;
        }



        public class ViewHolder {
            TextView tvAppName, tvFileSize;
            ImageView ivIcon, ivSwitch;
            RelativeLayout lay_switch;


        }


        /**
         * The smaller of the two ratios keeps both sides within maxImageSize. A 400x200 bitmap
         * with 100 gives ratios 0.25 and 0.5, so it becomes 100x50. A smaller bitmap is scaled up:
         * 50x50 with 100 becomes 100x100.
         */
        public Bitmap scaleDown(Bitmap mBitmap, float maxImageSize, boolean filter) {
            float ratio = Math.min(
                    maxImageSize / mBitmap.getWidth(),
                    maxImageSize / mBitmap.getHeight());
            int width = Math.round(ratio * mBitmap.getWidth());
            int height = Math.round(ratio * mBitmap.getHeight());
            return Bitmap.createScaledBitmap(mBitmap, width, height,
                    filter);

        }


        /**
         * Makes a micro video thumbnail, then crops it to 80x80; OPTIONS_RECYCLE_INPUT frees the
         * first bitmap. Any exception is caught, and b is returned as it stood at that point,
         * possibly null.
         */
        public Bitmap generateThum(String mEncryptedPath) {
            Bitmap b = null;
            try {
                b = ThumbnailUtils.createVideoThumbnail(mEncryptedPath,
                        MediaStore.Images.Thumbnails.MICRO_KIND);
                b = ThumbnailUtils.extractThumbnail(b, 80, 80,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 20, stream);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return b;
        }

        View.OnClickListener mClickListener;


    }
    private boolean copyFile(File src, File dst) throws IOException {
        // Opening dst for writing would empty the file first, so copying a file onto itself is
        // skipped and reported as success.
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return true;
        }
        // Both streams are closed by try-with-resources. An IOException goes to the caller, and an
        // existing dst is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return true;
    }

    @Override
    public void refreshApplockFragment() {
        new GetAppsInfo().execute();
    }

    /**
     * Copies each ticked app's APK, one after another, while a progress dialog is shown.
     */
    public class LockAsync extends AsyncTask<Void, Data, Void> {

        ArrayList<Data> mTempArry;
        // Taken when the task is made, so a user who leaves during the copies doesn't take it away.
        Activity activity = getActivity();

        public LockAsync(ArrayList<Data> mArry){
            this.mTempArry=mArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            fileHashMap = new HashMap<String, String>();

                try {
                    // Any failure to show the dialog is ignored and the copies still run.
                    loading = new ProgressDialog(getActivity());
                    loading.setMessage("Recover Files... ");
                    loading.show();
                } catch (Exception e) {
                }

        }

        @Override
        protected Void doInBackground(Void... params) {
            for(int i=0;i<mTempArry.size();i++){
                File mFile=getApkFile(activity,mTempArry.get(i).getData());
                // An app removed since the list was built has no APK to copy.
                if (mFile == null) {
                    continue;
                }
                // The bytes are only logged; the copy itself is made by copyFile from the file.
                byte[] arry= convertFileToByteArray(mFile);
                Log.e("byte",""+arry);
                // Each copy is named after the app's label, not its package; a '/' in the label
                // would name a folder, so it is stored as '_'.
                File mBackupFile =new File(hideImage+mTempArry.get(i).getKey().replace("/", "_")+".apk");
                try {
                    copyFile(mFile,mBackupFile);
                    // The row is set to "1" only once the copy is made.
                    db.open();
                    db.updateBackupList(mTempArry.get(i).getData(),"1");
                    db.close();
                } catch (IOException e) {
                    // A failed copy leaves the row unchanged, so the app stays in the list.
                    e.printStackTrace();
                }

            }


            // Prompts a media scan of the storage root so the new files become visible. API 19 and
            // up sends a scan-file request; older versions send a media-mounted broadcast.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(Environment.getExternalStorageDirectory().toString());
                Uri contentUri = Uri.parse("file://" + file);
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);

            } else {
                activity.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Data... values) {
            super.onProgressUpdate(values);
            loading.setMessage(values[0] + " Recover Files... ");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Any exception here, including loading still null after a failed onPreExecute, is
                // swallowed so the list still reloads.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            // A screen left meanwhile has no list to read again.
            if (getActivity() == null) {
                return;
            }

            lay_bottom.setVisibility(View.GONE);
            // The reload below changes what each position holds, so old ticks are dropped first.
            allFileListAdapter.booleanArray=new SparseBooleanArray();
            getappList();
            // The rating prompt comes after each finished recover.
            new RatingDialogue(getActivity()).getDialogue();

        }
    }


    /**
     * Rebuilds listpackage on the UI thread from the table. Column 1 holds the package, column 3
     * the escaped label and column 5 the size as a string of whole MB, which parseLong reads back.
     */
    public void getappList() {
        listpackage = new ArrayList<>();
        DataBaseNew db=new DataBaseNew(getActivity());
        db.open();
        Cursor cursor = db.getBackupListwithZero("0");
        Log.e("app cursour count",""+ cursor.getCount());
        // With no rows the adapter is emptied, so the last app backed up leaves the list.
        if (cursor.getCount() > 0) {
            if(cursor.moveToFirst())
            {
                do {
                    // In a do-while, continue jumps to the moveToNext condition, so skipping the
                    // app's own row still advances the cursor.
                    if (cursor.getString(1).equalsIgnoreCase(getActivity().getPackageName())) {
                        continue;
                    }
                    PackageInfoClass pkgItem = new PackageInfoClass();
                    pkgItem.setAppname(cursor.getString(3).replace("^","'"));
                    pkgItem.setAppsPackagename(cursor.getString(1));
                    pkgItem.setAppsIcon(cursor.getString(1));
                    pkgItem.setAppssize(Long.parseLong(cursor.getString(5)));
                    listpackage.add(pkgItem);
                } while(cursor.moveToNext());
            }

            Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
                @Override
                public int compare(PackageInfoClass pkgItem, PackageInfoClass t1) {
                    return pkgItem.getAppname().compareTo(t1.getAppname());
                }
            });
        }
        // Runs even with no rows, so the adapter is emptied in that case too.
        allFileListAdapter.addAll(listpackage);
        cursor.close();
        db.close();
    }

    /**
     * Writes config.txt in the app's private storage; MODE_PRIVATE replaces any earlier contents.
     * Errors are only logged.
     */
    private void writeToFile(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().openFileOutput("config.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Joins all lines without their line breaks, so "a" and "b" on two lines read back as "ab". A
     * missing file gives "".
     */
    private String readFromFile() {

        String ret = "";

        try {
            InputStream inputStream = getActivity().openFileInput("config.txt");

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
                Log.e("read file",""+ret.getBytes());
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * On API 23 and up this checks the runtime permission. When it is denied, it asks with request
     * code 1 and returns false at once; the user's answer arrives later in the activity's
     * permission result callback.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard","Permission is granted");
                return true;
            } else {

                Log.v("sdcard","Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard","Permission is granted");
            return true;
        }
    }
    /**
     * Loads an interstitial ad and shows it as soon as it has loaded; a load failure is only
     * passed to the parent listener.
     */
    public void firsttimeloadad(){

        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded())
                    interstitialAds.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }
}
