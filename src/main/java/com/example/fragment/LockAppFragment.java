/*
 * Shows the apps stored in the lock database as a list sorted by name. About one time in three,
 * creating the view also requests and shows a full-screen ad. onCreateView calls init, which binds
 * the ListView to an adapter and fills it through getappList. refreshApplockFragment, the
 * ApplockInterface callback, reruns getappList 200 ms later to reload the rows. getappList opens
 * and closes its own database helper on each call; the db field made in init is separate, and
 * onStop closes it.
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

import com.example.adapter.LockAppListAdapter;
import com.example.interfacemethod.ApplockInterface;
import com.example.object.PackageInfoClass;
import com.example.utils.AppPreference;
import com.example.utils.DataBaseNew;
import com.example.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cydevia.applock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

public class LockAppFragment extends Fragment implements ApplockInterface {

    View view;
    ListView listApp;
    LockAppListAdapter lockAppListAdapter;
    ArrayList<PackageInfoClass> listpackage;
    DataBaseNew db;
    ArrayList<PackageInfoClass> packagedatas = new ArrayList<>();
    HashMap<Integer, PackageInfoClass> map = new HashMap<>();
    HashMap<Integer, PackageInfoClass> map1;
    ProgressBar pb;
    Runnable task = null;
    private InterstitialAd interstitialAds;
    AppPreference appPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allapp, container, false);
        Random rn = new Random();
        // nextInt(3) yields 0, 1 or 2, so only the value 2, roughly one time in three, requests an
        // interstitial ad.
        int answer = rn.nextInt(3);
        Log.e("newactvitiy", "newactivity" + answer);
        if (answer == 2) {

            firsttimeloadad();

        }

        // init looks up its widgets inside the inflated view, so it must run after the inflate
        // above.
        init();

        return view;
    }

    public void init() {


        db = new DataBaseNew(getActivity());
        listApp = (ListView) view.findViewById(R.id.listApp);
        pb = (ProgressBar) view.findViewById(R.id.pb);


        lockAppListAdapter = new LockAppListAdapter(getActivity());
        listApp.setAdapter(lockAppListAdapter);
        getappList();

    }

    /**
     * Reads each cursor row into a PackageInfoClass. Column 1 is the package name, also used for
     * the icon; column 3 is the label, with each '^' turned back into an apostrophe; column 5 is
     * the size, which must parse as a long or Long.parseLong throws; and a column 2 value of "1"
     * sets status true. A fresh list replaces the adapter's data on every call.
     */
    public void getappList() {

        listpackage = new ArrayList<>();
        DataBaseNew dbn = new DataBaseNew(getActivity());
        dbn.open();


                Cursor appCursour = dbn.getLockListUnique("1");
                Log.e("app cursour count", appCursour.getCount() + "");
                // With no rows the adapter is emptied, so the last app unlocked leaves the list.
                if (appCursour.getCount() > 0) {

                    if (appCursour.moveToFirst()) {
                        do {

                            // Skips the row for this app's own package, so the app never appears
                            // in its own list.
                            if (!appCursour.getString(1).equalsIgnoreCase(getActivity().getPackageName())) {



                                PackageInfoClass Pic = new PackageInfoClass();
                                Pic.setAppname(appCursour.getString(3).replace("^", "'"));
                                Pic.setAppsPackagename(appCursour.getString(1));
                                Pic.setAppsIcon(appCursour.getString(1));
                                Pic.setAppssize(Long.parseLong(appCursour.getString(5)));

                                if (appCursour.getString(2).equals("1")) {
                                    Pic.status = true;

                                } else {
                                    Pic.status = false;
                                }
                                listpackage.add(Pic);

                            }
                        } while (appCursour.moveToNext());

                    }


                    // String.compareTo is case-sensitive, so "Zoom" sorts before "alarm" because
                    // uppercase letters have lower code points.
                    Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
                        @Override
                        public int compare(PackageInfoClass applicationInfo, PackageInfoClass applicationInfo2) {
                            return (applicationInfo.getAppname().compareTo(applicationInfo2.getAppname()));
                        }
                    });
                }
                lockAppListAdapter.AddMydata(listpackage);



            // The cursor is closed before its helper; both exist only for this call.
            appCursour.close();
            dbn.close();

        }




    @Override
    public void onStop() {
        super.onStop();
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void refreshApplockFragment() {
        // The Handler binds to the calling thread's Looper, so getappList runs on that thread
        // after the delay, unless the fragment has left its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getappList();
                }
            }
        },200);

    }

    /**
     * Builds an interstitial on the application context with the unit id from resources, then
     * requests an ad. The listener shows the ad once it has loaded; a failed load only reaches the
     * parent listener, so nothing is shown.
     */
    public void firsttimeloadad() {

        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                // isLoaded is checked again so that show is called only on an ad that is ready.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

}
