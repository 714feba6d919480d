/*
 * Lists the launcher apps on the device with a lock flag for each and toggles that flag when a row
 * is tapped, keeping the state in a local database. The GetAppsInfo task scans the launcher
 * activities and adds any new packages to the database. getappList reads those rows back into the
 * adapter, and refreshApplockFragment runs that reload again after a delay. listpackage, the
 * adapter and the db field are shared by the click handler, the loaders and onStop. The permission
 * helpers send the user to the overlay and usage-access settings screens, and the overlay result
 * comes back through onActivityResult.
 */
package com.example.fragment;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.adapter.AllAppListAdapter;
import com.example.interfacemethod.ApplockInterface;
import com.example.object.PackageInfoClass;
import com.example.utils.AppPreference;
import com.example.utils.DataBaseNew;
import com.example.utils.Utils;
import com.cydevia.applock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AllAppFragment  extends Fragment implements ApplockInterface {
    View view;
    ListView listApp;
    ProgressBar pb;
    /**
     * Each load replaces this with a new list. The click handler reads app names from it by
     * position, next to the adapter's items.
     */
    ArrayList<PackageInfoClass> listpackage;

    AllAppListAdapter allAppListAdapter;
    AppPreference appPreference;
    /**
     * Opened and closed around each toggle, and onStop closes it as well.
     */
    DataBaseNew db;
    ArrayList<PackageInfoClass> packagedatas = new ArrayList<>();
  /**
   * Tags the overlay settings request so onActivityResult can tell its result apart.
   */
  private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;

    HashMap<Integer, PackageInfoClass> map = new HashMap<>();
    HashMap<Integer, PackageInfoClass> map1;
    /**
     * Checks the usage-stats app-op for this app's own uid and package. Only MODE_ALLOWED counts,
     * so MODE_DEFAULT also gives false.
     */
    public  static boolean hasUsageStatsAccess(Context context){
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is inflated without being attached and is stored before init, because init
        // looks up its children from it.
        view = inflater.inflate(R.layout.fragment_allapp,container,false);
        init();
        return view;
    }
    public void init() {
        db = new DataBaseNew(getActivity());
        listApp = (ListView) view.findViewById(R.id.listApp);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        // The adapter must be set before getappList, since getappList pushes its rows into the
        // adapter.
        allAppListAdapter = new AllAppListAdapter(getActivity());
        listApp.setAdapter(allAppListAdapter);
        getappList();
        listApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A sound plays on every tap, and the player is released when it finishes.
                MediaPlayer mp = MediaPlayer.create(getActivity(),R.raw.lock_sound);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                // A status of false means unlocked, so the tap locks the app: it inserts a row
                // with "1" and sets the app-list flag to "1". The adapter is updated last so the
                // row matches what was written.
                if (allAppListAdapter.getItem(position).status == false) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Before locking, checks whether usage stats are readable and opens the
                        // usage access settings if they are not.
                        GetPermission();
                    }
                    Toast.makeText(getActivity()," Locked :"+listpackage.get(position).getAppname(),Toast.LENGTH_SHORT).show();
                    db.open();
                    db.insert(allAppListAdapter.getItem(position).getAppsPackagename(),"1");
                    db.updateAppList(allAppListAdapter.getItem(position).getAppsPackagename(),"1");
                    db.close();
                    allAppListAdapter.setSelected(position,true);
                }
                else {
                    Toast.makeText(getActivity(),listpackage.get(position).getAppname()+" Unlocked",Toast.LENGTH_SHORT).show();
                    db.open();
                    // Unlocking removes the lock row and sets the app-list flag back to "0".
                    db.delete(allAppListAdapter.getItem(position).getAppsPackagename(),"1");
                    db.updateAppList(allAppListAdapter.getItem(position).getAppsPackagename(),"0");
                    db.close();
                    allAppListAdapter.setSelected(position,false);
                }
            }
        });
    }
    @Override
    public void refreshApplockFragment() {
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one; the reload runs 200 ms later if the fragment still has its activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getappList();
                }
            }
        },200);
    }
    public void getappList()
    {
        // Columns are read by index: 1 is the package, 2 the lock flag, 3 the name and 5 the size.
        // Rows for this app's own package are skipped.
        listpackage=new ArrayList<>();
        DataBaseNew dataBaseNew=new DataBaseNew(getActivity());
        dataBaseNew.open();

        Cursor cursor=dataBaseNew.getPackageList();
        Log.e("app cursour count",""+cursor.getCount());
        // With no rows the adapter is emptied, so an app removed from the table leaves the list.
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    if(!cursor.getString(1).equalsIgnoreCase(getActivity().getPackageName()))
                    {
                        PackageInfoClass packageInfo=new PackageInfoClass();
                        // Names are stored with ^ in place of apostrophes, so "Kid^s Paint" is
                        // shown as "Kid's Paint".
                        packageInfo.setAppname(cursor.getString(3).replace("^","'"));
                        packageInfo.setAppsPackagename(cursor.getString(1));
                        packageInfo.setAppsIcon(cursor.getString(1));
                        // A size value that is not numeric makes parseLong throw
                        // NumberFormatException.
                        packageInfo.setAppssize(Long.parseLong(cursor.getString(5)));
                        // Only the exact string "1" marks an app as locked.
                        if(cursor.getString(2).equals("1"))
                            packageInfo.status=true;
                        else
                            packageInfo.status=false;

                        listpackage.add(packageInfo);
                    }
                }
                while (cursor.moveToNext());
            }
            // compareTo is case-sensitive, so "Zoom" sorts before "calendar" because uppercase
            // letters come first.
            Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
                @Override
                public int compare(PackageInfoClass lhs, PackageInfoClass rhs) {
                    return lhs.getAppname().compareTo(rhs.getAppname());
                }
            });
        }
        allAppListAdapter.AddMydata(listpackage);
        // The cursor is closed only after the adapter has the list.
        cursor.close();
        dataBaseNew.close();

    }


    @Override
    public void onStop() {
        super.onStop();
        if (db != null)
            db.close();

    }
    /**
     * On Android M and later, if overlay permission is missing, this opens the overlay settings
     * and the flow goes on in onActivityResult. In every other case it goes straight to
     * GetPermission.
     */
    public void checkdrawPermission()
    {
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);
                }
                else {
                    GetPermission();
                }
            }
            else {
                GetPermission();
            }
    }
    /**
     * A null from printForegroundTask is taken to mean there is no usage access, and the usage
     * access settings screen is opened.
     */
    public void GetPermission()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            if(printForegroundTask()==null) {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Only acts when overlay permission is now granted. A denial does nothing.
       if(requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getActivity())) {
                Toast.makeText(getActivity(),"onactivity result",Toast.LENGTH_SHORT).show();
                    GetPermission();
                }
            }
        }

    }


    /**
     * onPreExecute hides the list and shows the spinner. doInBackground builds the list and adds
     * database rows. onPostExecute shows the list again and stores a preference flag.
     */
    public  class GetAppsInfo extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listApp.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {

             listpackage=new ArrayList<>();


            // The MAIN/LAUNCHER query returns one entry per launcher activity, so a package with
            // two such activities is returned twice.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> pkgAppsList = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);
            DataBaseNew dataBaseNew=new DataBaseNew(getActivity());
            dataBaseNew.open();
            String packagename="";
            long size=0;
            for (int i = 0; i < pkgAppsList.size(); i++) {
                boolean check=false;
                String appname = pkgAppsList.get(i).activityInfo.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
                packagename = pkgAppsList.get(i).activityInfo.packageName;
                // Size is in whole megabytes through integer division: 5,500,000 bytes / 1024 =
                // 5371, and 5371 / 1024 = 5. Anything under 1 MB becomes 0.
                size= new File(pkgAppsList.get(i).activityInfo.applicationInfo.publicSourceDir).length()/1024/1024;
                // skip apps whose label is already in the list
                for(int j=0;j<listpackage.size();j++)
                {

                    PackageInfoClass packageInfo=listpackage.get(j);
                    // Labels are compared without regard to case, so when two packages share a
                    // label only the first one found is kept.
                    if(packageInfo.getAppname().equalsIgnoreCase(appname))
                    {
                        check=true;
                        break;
                    }
                }
                try {
                    if (!packagename.equalsIgnoreCase(getActivity().getPackageName())&&(!check)) {


                        PackageInfoClass packageInfo = new PackageInfoClass();
                        packageInfo.setAppname(appname);
                        packageInfo.setAppsPackagename(packagename);
                        packageInfo.setAppsIcon(packagename);
                        packageInfo.setAppssize(size);
                        listpackage.add(packageInfo);
                            // The database is reopened for each app added because it is closed
                            // again at the end of that app's steps.
                            dataBaseNew.open();
                        Cursor cursor = dataBaseNew.getPackageList(packagename);
                        if (cursor.getCount() > 0) {
                            cursor.close();
                        } else {
                            // A new package is stored unlocked ("0"), with apostrophes turned into
                            // ^, which is the form getappList decodes.
                            dataBaseNew.inserAppList(packagename, "0", appname.replace("'", "^"),"1", size+"", "0");
                            cursor.close();
                        }


                        // The app counts as locked if any row matches this package with "1".
                        cursor = dataBaseNew.getPackageListUnique(packagename, "1");
                        if (cursor != null && (cursor.getCount() > 0))
                            packageInfo.status = true;
                        else
                            packageInfo.status = false;
                        cursor.close();
                        dataBaseNew.close();

                    }
                }catch (Exception e){}



            }
            dataBaseNew.close();
            // Uses the same case-sensitive name order as getappList.
            Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
                @Override
                public int compare(PackageInfoClass lhs, PackageInfoClass rhs) {
                    return lhs.getAppname().compareTo(rhs.getAppname());
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pb.setVisibility(View.GONE);
            listApp.setVisibility(View.VISIBLE);
            // Runs on the main thread, so the adapter is filled and the preference
            // "is_appinstall_first" is set to "1" there.
            allAppListAdapter.AddMydata(listpackage);
            Utils.saveToUserDefaults(getActivity(), "is_appinstall_first", "1");
        }
    }
    // Returns null when no usage stats are available (e.g. usage access not granted)
    private String printForegroundTask() {
        String currentApp = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) getActivity().getSystemService(Context.USAGE_STATS_SERVICE);
            // The window is the last 1,000,000 ms, about 16.7 minutes, of daily usage stats.
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                // Entries are keyed by last-used time, so lastKey is the most recent one. Entries
                // with the same time replace each other, and the last one written wins.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(),
                            usageStats);
                }
                if (!mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(
                            mySortedMap.lastKey()).getPackageName();

                }
            }
        }
        return currentApp;
    }

}
