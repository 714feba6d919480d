/*
 * Lists the apps recorded in the local lock table, excluding this app, with each app's locked
 * status. getappList reads rows through a short-lived DataBaseNew connection, maps each row to a
 * PackageInfoClass, sorts them by name and passes the list to UnlockAppListAdapter.
 * refreshApplockFragment, from ApplockInterface, runs the same reload 200 ms later, but only while
 * the fragment is still attached to an activity.
 */
package com.example.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.adapter.UnlockAppListAdapter;
import com.example.interfacemethod.ApplockInterface;
import com.example.object.PackageInfoClass;
import com.example.utils.AppPreference;
import com.example.utils.DataBaseNew;
import com.cydevia.applock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class UnlockAppFragment extends Fragment implements ApplockInterface {

    View view;
    ArrayList<PackageInfoClass> listpackage;
    ListView listApp;
    DataBaseNew db;
    UnlockAppListAdapter unlockAppListAdapter;
    ProgressBar pb;
    ArrayList<PackageInfoClass> packagedatas=new ArrayList<PackageInfoClass>();
    HashMap<Integer, PackageInfoClass> map=new HashMap<Integer, PackageInfoClass>();
    AppPreference appPreference;
    HashMap<Integer, PackageInfoClass> map1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allapp,container,false);
        init();
        return view;
    }

    public void init()
    {
        db=new DataBaseNew(getActivity());
        listApp=(ListView)view.findViewById(R.id.listApp);
        pb=(ProgressBar)view.findViewById(R.id.pb);
        unlockAppListAdapter=new UnlockAppListAdapter(getActivity());
        listApp.setAdapter(unlockAppListAdapter);

        getappList();
    }

    public void getappList()
    {
        listpackage = new ArrayList<PackageInfoClass>();
        DataBaseNew dbn = new DataBaseNew(getActivity());
        dbn.open();
        // Uses its own connection, opened here and closed at the end of this method, not the db
        // field.
        Cursor cursor=dbn.getLockListUnique("0");
        Log.e("app cursour count",""+cursor.getCount());
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // This app's own package is skipped, compared without regard to case.
                    if(!(cursor.getString(1).equalsIgnoreCase(getActivity().getPackageName()))) {
                        PackageInfoClass info = new PackageInfoClass();
                        String name = cursor.getString(3).replace("^", "'");
                        info.setAppname(name);
                        info.setAppsPackagename(cursor.getString(1));
                        info.setAppsIcon(cursor.getString(1));
                        info.setAppssize(Long.parseLong(cursor.getString(5)));
                        // Only the exact text "1" in column 2 marks the app as locked; any other
                        // value, such as "0", leaves status false.
                        if(cursor.getString(2).equals("1"))
                        {
                            info.status =true;
                        }else
                        {
                            info.status = false;
                        }
                        listpackage.add(info);
                    }
                } while (cursor.moveToNext());
            }
            // String.compareTo puts capitalised names before lower-case ones, e.g. "Zoo" before
            // "apple".
            Collections.sort(listpackage,
                    new Comparator<PackageInfoClass>() {
                        public int compare(PackageInfoClass
                                                    object1, PackageInfoClass object2) {
                            return object1.getAppname().
                                    compareTo(object2.getAppname());
                        }
                    });
        }
        // Unlike RestoreFragment, the list goes to the adapter even when the cursor had no rows,
        // so an empty list is passed.
        unlockAppListAdapter.AddMydata(listpackage);
        cursor.close();
        dbn.close();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes only the connection made in init; the connections in getappList are already
        // closed by the time it returns.
        if(db!=null)
        db.close();
    }

    @Override
    public void refreshApplockFragment() {
        // new Handler() binds to the calling thread's Looper and runs the reload on that thread
        // after 200 ms; the getActivity check skips it if the fragment was detached in the
        // meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getappList();
                }
            }
        }, 200);

    }
}
