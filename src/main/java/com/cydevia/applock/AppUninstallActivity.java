/*
 * Lists every launcher app except this one, each label only once, sorted by label and passed to
 * AppUninstallListAdapter with its package name and size in whole megabytes. onCreate calls init,
 * which builds the toolbar and the adapter and starts the first GetAppsInfo. That task hides the
 * list behind a progress bar, queries the package manager on a worker thread, then sorts and hands
 * over its list on the UI thread. Each broadcast reaching packageInstalledReceiver starts a fresh
 * GetAppsInfo and shows the rating dialogue, until onDestroy unregisters the receiver.
 */
package com.cydevia.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.adapter.AppUninstallListAdapter;
import com.example.object.AppData;
import com.example.object.PackageInfoClass;
import com.example.service.AppInstallNotifyReceiver;
import com.example.utils.RatingDialogue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the launcher apps other than this one, sorted by label, and reloads the list whenever a
 * local "sendAppInstalled" broadcast arrives before the activity is destroyed.
 */
public class AppUninstallActivity extends AppCompatActivity {
    Toolbar toolbar;
              ListView listAppUninstall;
              ProgressBar pb;
              /**
               * Created once in init and reused by every reload, so each GetAppsInfo run feeds the
               * same adapter.
               */
              AppUninstallListAdapter appUninstallListAdapter;
              ArrayList<AppData> appDatas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appuninstall);
        init();
        // Kept until onDestroy, so a removal made on the system's uninstall screen reloads the list.
        LocalBroadcastManager.getInstance(AppUninstallActivity.this).registerReceiver(packageInstalledReceiver, new IntentFilter("sendAppInstalled"));
    }
    /**
     * Must run after setContentView, because every findViewById here looks up views of
     * activity_appuninstall; its last step starts the first load.
     */
    public void init(){
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("App Uninstall");
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_green));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets RESULT_OK when the screen is left by up navigation, and
                // overridePendingTransition has to come straight after finish to replace the exit
                // animation.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });
        listAppUninstall= (ListView) findViewById(R.id.listAppUninstall);
        pb= (ProgressBar) findViewById(R.id.pb);
        appUninstallListAdapter=new AppUninstallListAdapter(AppUninstallActivity.this);
        listAppUninstall.setAdapter(appUninstallListAdapter);
        new GetAppsInfo().execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
}

    public void registerReceiver() {
        AppInstallNotifyReceiver appInstallNotifyReceiver = new AppInstallNotifyReceiver();
        IntentFilter filterInstall = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        filterInstall.addAction("android.intent.action.PACKAGE_REMOVED");
        filterInstall.addAction("android.intent.action.DELETE");
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of the three actions.
        filterInstall.addDataScheme("package");
        registerReceiver(appInstallNotifyReceiver, filterInstall);
    }

    private BroadcastReceiver packageInstalledReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            String action = intent.getStringExtra("message");
            String appname=intent.getStringExtra("appname");

            // Each broadcast starts its own task; execute() queues tasks on AsyncTask's serial
            // executor, so two quick broadcasts give two loads one after the other.
            new GetAppsInfo().execute();
            // The rating dialogue is requested on every broadcast, while the reload is still
            // running.
            RatingDialogue ratingDialogue=new RatingDialogue(AppUninstallActivity.this);
            ratingDialogue.getDialogue();

        }

    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("on pause",true+"");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(AppUninstallActivity.this).unregisterReceiver(packageInstalledReceiver);
        super.onDestroy();
    }

    public class GetAppsInfo extends AsyncTask<String,String,String> {
        /**
         * Each GetAppsInfo run has its own list: onPreExecute makes it empty, then it is filled,
         * sorted and handed to the adapter, so a run started meanwhile cannot swap it.
         */
        ArrayList<PackageInfoClass> listpackage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress bar shows for the whole
            // query.
            listAppUninstall.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            listpackage = new ArrayList<PackageInfoClass>();
        }

        @Override
        protected String doInBackground(String... params) {
            Intent main = new Intent("android.intent.action.MAIN", null);
            main.addCategory("android.intent.category.LAUNCHER");
            // Flags 0 return one ResolveInfo per launcher activity, so an app with two launcher
            // activities appears twice here and the label check below keeps only the first.
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(main, 0);
            for (int i = 0; i < resolveInfoList.size(); i++) {
                String appname = resolveInfoList.get(i).activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                String packagename =resolveInfoList.get(i).activityInfo.packageName;
                // publicSourceDir is the APK path; File.length gives its size in bytes, or 0 when
                // the file cannot be read.
                File file = new File(resolveInfoList.get(i).activityInfo.applicationInfo.publicSourceDir);
                long size = file.length();
                // Two integer divisions by 1024 turn bytes into whole megabytes, rounded down:
                // 5,500,000 bytes gives 5371, then 5, and any APK under 1 MB shows as 0.
                size = size / 1024;
                size = size / 1024;
                boolean notListed=true;
                // Linear, case-insensitive scan over what is already collected, so "Camera" and
                // "camera" count as one entry and the first one found wins.
                for (int j = 0; j <listpackage.size() ; j++) {
                    if(listpackage.get(j).getAppname().equalsIgnoreCase(appname)){
                        notListed=false;
                        break;
                    }
                }
                try {
                    // Filters out this app's own package; the continue is inside the try, so it
                    // skips only the add below.
                    if(packagename.equalsIgnoreCase(getPackageName() ))
                        continue;
                    if(notListed){
                        PackageInfoClass packageInfoClass=new PackageInfoClass();
                        packageInfoClass.setAppname(appname);
                        packageInfoClass.setAppsPackagename(packagename);
                        packageInfoClass.setAppsIcon(packagename);
                        packageInfoClass.setAppssize(size);
                    listpackage.add(packageInfoClass);
                        Log.e("uninstall appname",""+appname);
                    }
                } catch (Exception e) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // String.compareTo is case-sensitive, so capital letters sort before lowercase: "Zoom"
            // comes before "apple".
            Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
                public int compare(PackageInfoClass item1, PackageInfoClass item2) {
                    return item1.getAppname().compareTo(item2.getAppname());
                }
            });
            pb.setVisibility(View.GONE);
            listAppUninstall.setVisibility(View.VISIBLE);

            // Runs on the UI thread after sorting, so the adapter receives the list already in
            // label order.
            appUninstallListAdapter.addAll(listpackage);

        }
    }
}
