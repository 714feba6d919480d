/*
 * Lists apps recorded in the local database's backup table and lets the user open a stored APK
 * file in the system installer. getappList reads rows from DataBaseNew, drops this app's own
 * package, restores apostrophes in names, sorts by name and hands the list to the adapter. Tapping
 * a row turns the app name into a file path under hideImage and starts a view intent with the
 * package-archive MIME type for it. refreshApplockFragment, from ApplockInterface, reloads the
 * list, and InsatllApk does the same file lookup by scanning the directory on a background thread.
 */
package com.example.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.adapter.RestoreAppListAdapter;
import com.example.interfacemethod.ApplockInterface;
import com.example.object.PackageInfoClass;
import com.example.utils.DataBaseNew;
import com.cydevia.applock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RestoreFragment extends Fragment implements ApplockInterface {

    View view;
    ListView listApp;
    ArrayList<PackageInfoClass> listpackage;
    DataBaseNew db;
    ProgressBar pb;
    RestoreAppListAdapter restoreAppListAdapter;
    /**
     * Progress dialog owned by InsatllApk, created in its onPreExecute and dismissed in its
     * onPostExecute.
     */
    ProgressDialog loading = null;
    /**
     * Directory on external storage where APK files are looked up by app name; the leading dots
     * hide these folders from ordinary Unix-style listings.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory()
            + "/.Applock/.apk/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_restore, container, false);
        init();
        return view;
    }

    public void init() {
        db = new DataBaseNew(getActivity());
        listApp = (ListView) view.findViewById(R.id.listApp);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        restoreAppListAdapter = new RestoreAppListAdapter(getActivity());
        listApp.setAdapter(restoreAppListAdapter);
        getappList();
        listApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the directory is made here; the APK file itself is never checked before the
                // intent is sent.
                createImageDir();
                Intent app_intent = new Intent(Intent.ACTION_VIEW);
                // Slashes become underscores because they would split the path, e.g. an app named
                // "A/B" maps to hideImage + "A_B.apk".
                app_intent.setDataAndType(Uri.fromFile(new File(hideImage + listpackage.get(i).getAppname().replace("/", "_")+".apk")),
                        "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
                app_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(app_intent);
            }
        });
    }

    /**
     * mkdirs creates every missing parent as well; any exception it throws is printed and the tap
     * goes on to start the intent.
     */
    public void createImageDir()
    {
        File folder = new File(hideImage);
        if (folder.exists() && folder.isDirectory()) {
            System.out.println("Directory exist");
        }
        else{
            try {
                folder.mkdirs();
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void refreshApplockFragment() {
        getappList();
    }

    /**
     * Each call builds a new list and its own database connection, closing both cursor and
     * connection at the end. Column 1 is the package name, also used as the icon key, column 3 the
     * display name and column 5 the size, which must be decimal digits or parseLong throws.
     */
    public void getappList() {
        listpackage = new ArrayList<PackageInfoClass>();
        DataBaseNew dbn = new DataBaseNew(getActivity());
        dbn.open();
        Cursor cursor = dbn.getBackupListwithZero("1");
        Log.e("app cursour count", "" + cursor.getCount());
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // This app's own package is compared without regard to case and left out of
                    // the list.
                    if(!(cursor.getString(1).equalsIgnoreCase(getActivity().getPackageName()))) {
                        PackageInfoClass info = new PackageInfoClass();
                        // Names are stored with '^' in place of an apostrophe, so "Bob^s App" is
                        // shown as "Bob's App".
                        String name = cursor.getString(3).replace("^", "'");
                        info.setAppname(name);
                        info.setAppsPackagename(cursor.getString(1));
                        info.setAppsIcon(cursor.getString(1));
                        info.setAppssize(Long.parseLong(cursor.getString(5)));
                        listpackage.add(info);
                    }
                } while (cursor.moveToNext());
            }
            // String.compareTo orders by character code, so capitalised names come first, e.g.
            // "Zoo" sorts before "apple".
            Collections.sort(listpackage,
                    new Comparator<PackageInfoClass>() {
                        public int compare(PackageInfoClass
                                                    object1, PackageInfoClass object2) {
                            return object1.getAppname().
                                    compareTo(object2.getAppname());
                        }
                    });
            // Reached only when the cursor had rows; with no rows the adapter is left as it was.
            restoreAppListAdapter.addAll(listpackage);
        }
        cursor.close();
        dbn.close();
    }

    /**
     * On a background thread, scans hideImage for the file named after the app at position, with
     * slashes turned into underscores and ".apk" added, and starts the installer for the first
     * match; files that don't match are only logged.
     */
    public class InsatllApk extends AsyncTask<Void, Integer, Void> {
        int position;
        public InsatllApk(int pos) {
            position=pos;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please wait... ");
            loading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File folder = new File(hideImage);

            File[] listOfFiles = folder.listFiles();
            // listFiles returns null when the directory is missing or unreadable, and then no
            // intent is started.
            if (listOfFiles != null) {
                for (int i = 0; i < listOfFiles.length; i++) {
                    File file = listOfFiles[i];
                    if (file.getName().equals(listpackage.get(position).getAppname().replace("/", "_")+".apk")) {
                        Intent app_intent = new Intent(Intent.ACTION_VIEW);
                        app_intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        app_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(app_intent);
                        break;
                    }else{
                        Log.d("333",file.getPath());
                    }
                }

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Any exception from checking or dismissing the dialog is swallowed, so the task ends
            // quietly either way.
            try {
                if(loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                // nothing
            }
        }
    }
}
