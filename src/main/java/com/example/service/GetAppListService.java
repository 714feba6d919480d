/*
 * Builds a database record, once per install, for each launchable app, and registers theme
 * packages in a JSON list kept in preferences. onCreate does nothing when the IS_All_APP_INSTALLED
 * value is non-empty. Otherwise it queries launcher activities and builds listpackage in memory,
 * skipping repeated labels and this app itself. It inserts a row only for packages the database
 * does not already hold. New packages whose name contains the theme_packagename string go to
 * adddata, which rewrites the stored theme list, and the flag is set to "1" at the end so later
 * starts skip the scan.
 */
package com.example.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.example.object.PackageInfoClass;
import com.example.object.ThemeData;
import com.example.utils.Constant;
import com.example.utils.DataBaseNew;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydevia.applock.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetAppListService extends Service {

	/**
	 * Apps gathered during the current scan, used to spot a repeated label such as two launcher
	 * entries sharing one name.
	 */
	ArrayList<PackageInfoClass> listpackage;
	/**
	 * Theme entries decoded from, and encoded back to, the JSON held by PrefUtils.getTheme and
	 * setTheme.
	 */
	ArrayList<ThemeData> appDatas;
	Gson gson = new Gson();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// An empty string means the scan has not run yet; any stored value, including the "1"
		// written at the end, skips it.
		if (!Utils.getFromUserDefaults(this, Constant.IS_All_APP_INSTALLED).equals("")) {
		} else {
			listpackage = new ArrayList<PackageInfoClass>();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			PackageManager man = getPackageManager();
			List<ResolveInfo> pkgAppsList = man.queryIntentActivities(mainIntent, 0);

			final DataBaseNew dbn = new DataBaseNew(getApplicationContext());

			dbn.open();
			for (int i = 0; i < pkgAppsList.size(); i++) {

				String appname = pkgAppsList.get(i).activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();
				String packagename = pkgAppsList.get(i).activityInfo.packageName;
				// Size of the APK file on disk; integer division truncates, so a 5,800,000-byte
				// file gives 5,800,000 / 1,048,576 = 5 MB.
				long fileSize = new File(pkgAppsList.get(i).activityInfo.applicationInfo.publicSourceDir).length();
				long sizeInMb = fileSize / (1024 * 1024);
				// skip apps whose label is already in the list
				boolean isAdd = true;
				for (int k = 0; k < listpackage.size(); k++) {
					if (listpackage.get(k).getAppname().equalsIgnoreCase(appname)) {
						isAdd = false;
						break;
					}
				}
				// An exception for one app is swallowed, so that app is skipped and the loop goes
				// on with the next.
				try {
					if (packagename.equalsIgnoreCase(getPackageName()))
						continue;

					if (!isAdd)
						continue;

					PackageInfoClass appList = new PackageInfoClass();
					appList.setAppname(appname);
					appList.setAppsPackagename(packagename);
					appList.setAppsIcon(packagename);
					appList.setAppssize(sizeInMb);
					listpackage.add(appList);
					// Reopened because the previous iteration closed the database at the end of
					// its try block.
					dbn.open();
					Cursor cur = dbn.getPackageList(packagename);
					// Existing rows are left unchanged; only packages not yet stored get a row
					// and, for theme packages, a theme entry.
					if (cur.getCount() > 0) {
						cur.close();
					} else {
						// Single quotes in the label are replaced with '^' before the row is
						// stored.
						dbn.inserAppList(packagename, "0", appname.replace("'", "^"), "1", sizeInMb + "", "0");
						if (packagename.contains(getResources().getString(R.string.theme_packagename))) {
							adddata(packagename, appname);
						}
						cur.close();
					}
					dbn.close();
				} catch (Exception e) {
				}
			}
			dbn.close();
			Utils.saveToUserDefaults(this, Constant.IS_All_APP_INSTALLED, "1");
		}
	}

	public void adddata(String packagename, String APP_NAME) {
		ThemeData data = new ThemeData();
		// The anonymous TypeToken subclass captures List<ThemeData> so Gson can decode the generic
		// list.
		Type genericType = new TypeToken<List<ThemeData>>() {
		}.getType();
		if (!PrefUtils.getTheme(this).equals("")) {

			appDatas = gson.fromJson(PrefUtils.getTheme(this), genericType);
			data.setPackagename(packagename);
			// The match depends on ThemeData.equals, and the probe object carries only the package
			// name.
			if (appDatas.indexOf(data) != -1) {
				int index = appDatas.indexOf(data);
				// The matched entry is replaced at the same index by a copy marked downloaded that
				// keeps its banner, name, package and theme id.
				ThemeData temptheme = new ThemeData();
				temptheme.setIs_download(true);
				temptheme.setBanner_img(appDatas.get(index).getBanner_img());
				temptheme.setBanner_name(appDatas.get(index).getBanner_name());
				temptheme.setPackagename(appDatas.get(index).getPackagename());
				temptheme.setTheme_id(appDatas.get(index).getTheme_id());
				appDatas.remove(index);
				appDatas.add(index, temptheme);
			} else {
				// A theme package not yet listed is appended with theme id "1" and a "banner"
				// placeholder image.
				ThemeData temptheme = new ThemeData();
				temptheme.setIs_download(true);
				temptheme.setBanner_img("banner");
				temptheme.setBanner_name(APP_NAME);
				temptheme.setTheme_id("1");
				temptheme.setPackagename(packagename);
				Log.e("data added", "true");
				appDatas.add(temptheme);
			}

			PrefUtils.setTheme(this, gson.toJson(appDatas));
		} else {
			// With no stored list, it is seeded with an entry for this app itself (theme id "0",
			// name "default") before the theme package is added.
			appDatas = new ArrayList<ThemeData>();
			ThemeData temptheme = new ThemeData();
			temptheme.setPackagename(getPackageName());
			temptheme.setTheme_id("0");
			temptheme.setBanner_name("default");
			temptheme.setBanner_img(getString(android.R.string.cancel));
			temptheme.setIs_download(true);
			appDatas.add(temptheme);

			temptheme = new ThemeData();
			temptheme.setIs_download(true);
			temptheme.setBanner_img("banner");
			temptheme.setBanner_name(APP_NAME);
			temptheme.setTheme_id("1");
			temptheme.setPackagename(packagename);
			Log.e("data added", "true");
			appDatas.add(temptheme);

			PrefUtils.setTheme(this, gson.toJson(appDatas));
		}
	}
}
