/*
 * Lists the themes that the saved theme list marks as downloaded, in a vertical RecyclerView. The
 * list is kept in PrefUtils as Gson JSON. init decodes it, or on first use seeds and saves a
 * single default entry for this app, then passes only the downloaded entries to the adapter. The
 * two drawable helpers look up a named drawable inside another installed package.
 */
package com.example.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.ThemeListAdapter;
import com.example.object.ThemeData;
import com.example.object.ThemeDisplay;
import com.example.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydevia.applock.R;
import com.cydevia.applock.ThemeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewThemeFragment extends Fragment {
    View view;
    private RecyclerView listTheme;
    ArrayList<ThemeData> appDatas;
    ArrayList<ThemeData> appDatasTrue;
    ArrayList<ThemeDisplay> themeDisplays;
    Gson gson = new Gson();
    ProgressDialog loading = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_theme, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void init(View view) {
        listTheme = (RecyclerView) view.findViewById(R.id.listTheme);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listTheme.setLayoutManager(mLayoutManager);
        // The cast means this fragment must be hosted by ThemeActivity, or a ClassCastException is
        // thrown.
        ThemeActivity mainActivity = (ThemeActivity) getActivity();

        // The TypeToken keeps the generic List<ThemeData> type, so Gson builds ThemeData elements
        // rather than maps.
        Type listType = new TypeToken<List<ThemeData>>() {
        }.getType();

        // An empty saved string means no list was ever stored. The default entry, with theme id
        // "0" and is_download true, is written back so that later reads find it.
        if (!PrefUtils.getTheme(mainActivity).equals("")) {
            appDatas = gson.fromJson(PrefUtils.getTheme(mainActivity), listType);
        } else {
            appDatas = new ArrayList<>();
            ThemeData dt = new ThemeData();
            dt.setPackagename(mainActivity.getPackageName());
            dt.setTheme_id("0");
            dt.setBanner_name("default");
            dt.setBanner_img(getActivity().getString(android.R.string.cancel));
            dt.setIs_download(true);
            appDatas.add(dt);
            PrefUtils.setTheme(mainActivity, gson.toJson(appDatas));
        }

        appDatasTrue = new ArrayList<>();

        // Keeps only downloaded entries; with the seeded list this is the one default theme.
        for (int i = 0; i < appDatas.size(); i++) {
            if (appDatas.get(i).getIs_download()) {
                appDatasTrue.add(appDatas.get(i));
            }
        }

        listTheme.setAdapter(new ThemeListAdapter(getActivity(), appDatasTrue));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onactivity", "true");
        // Rebuilds the adapter from the list filtered in init. Preferences are not read again, so
        // stored changes show only after init runs.
        listTheme.setAdapter(new ThemeListAdapter(getActivity(), appDatasTrue));

    }

    /**
     * Finds the drawable named resourceName in packageName's resources and returns it as a Bitmap;
     * a missing package is caught and gives null. An unknown name gets id 0, which getDrawable
     * rejects with Resources.NotFoundException, not caught here. A drawable that is not a
     * BitmapDrawable fails the cast.
     */
    public Bitmap getDrawable(String packageName, String resourceName) {

        Bitmap bitmap = null;

        int resID;

        try {
        /*Gets the resources From the package Name*/

            Resources resources = getActivity().getPackageManager().getResourcesForApplication(packageName);
            /*Gets the drawable from resources in Resource ID*/

            resID = resources.getIdentifier(resourceName, "drawable", packageName);

            Log.d("tag", "resID = " + resID);

            Drawable drawable = resources.getDrawable(resID);
            bitmap = ((BitmapDrawable) drawable).getBitmap();

            Log.d("tag", "resID = " + resID);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Resolves resourceName to an id in that package and returns that id's entry name, so a match
     * returns resourceName itself; a missing package gives null.
     */
    public String getDrawableName(String packageName, String resourceName) {

        int resID;
        String imageResourceName = null;

        try {
        /*Gets the resources From the package Name*/

            Resources resources = getActivity().getPackageManager().getResourcesForApplication(packageName);
            /*Gets the drawable from resources in Resource ID*/

            resID = resources.getIdentifier(resourceName, "drawable", packageName);
            imageResourceName = resources.getResourceEntryName(resID);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return imageResourceName;
    }

}
