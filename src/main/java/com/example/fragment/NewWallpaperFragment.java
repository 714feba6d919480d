/*
 * Shows six wallpaper slots in a two-column grid, each built from a stored bitmap and name under
 * keys digit_bg_0 to digit_bg_5 and digit_name_0 to digit_name_5. When the selected theme
 * ("theme_type") is another installed package, addStaticdata first reads that package's chosen
 * wallpaper index from its shared preferences. It then copies the matching drawable and its name
 * into this app's storage. init schedules the first build 200 ms after the view is created, and
 * refreshFragment, the NewWallPaperInterface callback, rebuilds at once.
 */
package com.example.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.NewWallPaperListAdapter;
import com.example.interfacemethod.NewWallPaperInterface;
import com.example.object.AppData;
import com.example.utils.Utils;
import com.cydevia.applock.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class NewWallpaperFragment extends Fragment implements NewWallPaperInterface {

    View view;
    private ArrayList<AppData> appDatas;
    private RecyclerView gridWallPaper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_newwallpaper, container, false);
        init();
        return view;
    }

    public void init() {

        gridWallPaper = (RecyclerView) view.findViewById(R.id.gridWallPaper);
        // Two columns, so the six slots fill three rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridWallPaper.setLayoutManager(mLayoutManager);
        // The list is built 200 ms later on this thread's Looper, so onCreateView returns the view
        // first; a fragment that has left its activity by then builds none.
        new Handler().postDelayed(task, 200);

    }

    /**
     * Created together with the fragment instance, so it already exists when init posts it.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                addStaticdata();
            }
        }
    };


    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality of 100 has no effect. Base64
     * with the DEFAULT flag then breaks the text into lines.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Returns true only when writing to external storage is already allowed. On API 23 and up, a
     * denied check starts the system request with request code 1 and returns false at once; the
     * answer arrives later in the permission-result callback.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    @Override
    public void refreshFragment() {
        // Runs at once, without the attached-activity check that the delayed task makes.
        addStaticdata();
    }

    /**
     * Optionally imports the theme wallpaper, then rebuilds all six slots from storage and sets a
     * new adapter on each call.
     */
    public void addStaticdata() {

        // When theme_type names this app's own package, no theme package is read and the stored
        // slots are used as they are.
        if (!Utils.getFromUserDefaults(getActivity(), "theme_type").equals(getActivity().getPackageName()))
        {
            String position = getThemeDetail(Utils.getFromUserDefaults(getActivity(), "theme_type"), "wallpaper", "img");
            // An empty value, meaning the key is absent, falls back to "wall0". A null one means
            // the theme package is gone, and the slots are shown as they are.
            if (position == null)
            {
                Log.e("position", "no theme package");
            }
            else if (!position.equals(""))
            {
                Log.e("position", "" + position);
                // For a stored position "3", the drawable "wall3" is looked up. Its entry name
                // goes under "wallpapaer_name" and the bitmap under "digit_bg". If the drawable is
                // missing, both helpers return null and those nulls are passed to Utils.
                Utils.saveToUserDefaults(getActivity(), "wallpapaer_name", getDrawableName(Utils.getFromUserDefaults(getActivity(), "theme_type"), "wall" + position));
                Utils.saveBitmap(getActivity(), "digit_bg", getDrawable(Utils.getFromUserDefaults(getActivity(), "theme_type"), "wall" + position));
            } else
            {
                Utils.saveToUserDefaults(getActivity(), "wallpapaer_name", getDrawableName(Utils.getFromUserDefaults(getActivity(), "theme_type"), "wall" + "0"));
                Utils.saveBitmap(getActivity(), "digit_bg", getDrawable(Utils.getFromUserDefaults(getActivity(), "theme_type"), "wall" + "0"));
            }
        }

        // The six slots are read again from storage, so each call shows what Utils holds at that
        // moment, including a wallpaper just saved above.
        appDatas = new ArrayList<>();
        AppData dt0 = new AppData();
        dt0.setUrl(Utils.getBitmap(getActivity(), "digit_bg_0"));
        dt0.name = Utils.getFromUserDefaults(getActivity(), "digit_name_0");
        appDatas.add(dt0);
        AppData dt1 = new AppData();
        dt1.setUrl(Utils.getBitmap(getActivity(), "digit_bg_1"));
        dt1.name = Utils.getFromUserDefaults(getActivity(), "digit_name_1");
        appDatas.add(dt1);
        AppData dt2 = new AppData();
        dt2.setUrl(Utils.getBitmap(getActivity(), "digit_bg_2"));
        dt2.name = Utils.getFromUserDefaults(getActivity(), "digit_name_2");
        appDatas.add(dt2);

        AppData dt3 = new AppData();
        dt3.setUrl(Utils.getBitmap(getActivity(), "digit_bg_3"));
        dt3.name = Utils.getFromUserDefaults(getActivity(), "digit_name_3");
        appDatas.add(dt3);
        AppData dt4 = new AppData();
        dt4.setUrl(Utils.getBitmap(getActivity(), "digit_bg_4"));
        dt4.name = Utils.getFromUserDefaults(getActivity(), "digit_name_4");
        appDatas.add(dt4);

        AppData dt5 = new AppData();
        dt5.setUrl(Utils.getBitmap(getActivity(), "digit_bg_5"));
        dt5.name = Utils.getFromUserDefaults(getActivity(), "digit_name_5");
        appDatas.add(dt5);

        gridWallPaper.setAdapter(new NewWallPaperListAdapter(getActivity(), appDatas));

    }

    /**
     * Opens a context for packagevalue with flags 0 and reads key from its prefvalue shared
     * preferences. Returns the stored string, "" when the key is absent, or null when the package
     * is not installed.
     */
    public String getThemeDetail(String packagevalue, String prefvalue, String key) {
        Context themeContext = null;
        String position = null;
        try {
            themeContext = getActivity().createPackageContext(
                    packagevalue, 0);
            SharedPreferences prefs = themeContext
                    .getSharedPreferences(
                            prefvalue, Context.MODE_PRIVATE);

            position = prefs.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Not data shared", e.toString());
        }
        return position;
    }


    /**
     * Returns null when the package is not installed or has no drawable of that name. The drawable
     * must be a BitmapDrawable for the cast to work.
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

            // getIdentifier returns 0 for an unknown name. getDrawable(0) then throws
            // Resources.NotFoundException, which the catch turns into a null result.
            Drawable drawable = resources.getDrawable(resID);
            bitmap = ((BitmapDrawable) drawable).getBitmap();

            Log.d("tag", "resID = " + resID);

        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns null when the package is not installed or has no drawable of that name.
     */
    public String getDrawableName(String packageName, String resourceName) {

        int resID;
        String imageResourceName = null;

        try {
            /*Gets the resources From the package Name*/

            Resources resources = getActivity().getPackageManager().getResourcesForApplication(packageName);
            /*Gets the drawable from resources in Resource ID*/

            resID = resources.getIdentifier(resourceName, "drawable", packageName);
            // An id of 0 makes getResourceEntryName throw Resources.NotFoundException; it is
            // caught below, so the method returns null.
            imageResourceName = resources.getResourceEntryName(resID);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return imageResourceName;
    }


}
