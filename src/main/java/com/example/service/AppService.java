/*
 * Polls the foreground app every 300 ms and, when it matches a package listed in DataBaseNew,
 * starts one of three lock-screen services chosen by the integer "login_type" in user defaults: 0
 * for PinLock, 1 for PatternLock, 3 for GesterLock. The same login_type picks which lock service
 * is bound, so the service can call finish() on it when the user moves to an unlisted app. A
 * "Lock" string in the "pref" SharedPreferences is set to "True" when a listed package is seen and
 * back to "False" when the home launcher is in front. The Timer thread shares mPackageName,
 * mLastPackageName and the public static flags with main-thread callbacks, without any locking.
 */
package com.example.service;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.example.overlay.GesterLock;
import com.example.overlay.PatternLock;
import com.example.overlay.PinLock;
import com.example.utils.Constant;
import com.example.utils.DataBaseNew;
import com.example.utils.HardwareKeyWatcher;
import com.example.utils.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AppService extends Service {

	Context mcontext;
	public Intent pin;
	Intent intent;
	ActivityManager activityManager;
	Timer time;
	Cursor cursor;
	DataBaseNew db;
	String currentHomePackage;
	HardwareKeyWatcher mHardwareKeyWatcher;
	Intent pwdIntent = null;

	String mPackageName = null;
	ActivityManager mActivityManager;

	/**
	 * Set by whichever ServiceConnection from BindService is current: true on connect, false on
	 * disconnect.
	 */
	boolean isBound = false;
	/**
	 * Package seen on the previous timer tick, used by IsFinsihService to act only on a change. It
	 * is only updated when login_type is 0, 1 or 3 and the database has rows, so for other types
	 * it stays null.
	 */
	String mLastPackageName = null;

	public static boolean ISSERVICESTAR = false;
	/**
	 * While this is true, IsFinsihService starts no lock screen for a newly seen listed package.
	 */
	public static boolean ISLOCKEDSCREENOPEN = false;
	/**
	 * Has the same blocking effect as ISLOCKEDSCREENOPEN, and also skips the AddClosed re-check in
	 * the timer; a recent-apps key press clears it.
	 */
	public static boolean SCREENLOCKUNLOCK = false;
	/**
	 * AddOpen and AddClosed pick the timer's path. AddOpen true always goes to IsFinsihService;
	 * AddClosed true with AddOpen false runs a one-time re-check and is then cleared.
	 */
	public static boolean AddOpen = false;
	public static boolean AddClosed = false;

	public static Drawable bitmap0, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5,
			bitmap6, bitmap7, bitmap8, bitmap9;

	ServiceConnection serviceConnection;
	/**
	 * Set in onServiceConnected of the matching connection and cleared on disconnect; null until
	 * binding completes, which happens asynchronously on the main thread.
	 */
	PinLock PinserviceObj;
	PatternLock PatternserviceObj;
	GesterLock GesterserviceObj;

	String ISLOCKEDPKG = null;
	/**
	 * Foreground package read by printForegroundTask on the AddClosed path of the timer.
	 */
	String CurrentPackagename = null;

	/**
	 * Returns true if any database row's "packagename" equals currentApp, ignoring case. A match
	 * also flips "Lock" from "False" to "True"; a missing key reads as "0" and is left alone. It
	 * uses a local database and cursor that shadow the fields, so a call from inside the timer
	 * loop does not replace the timer's open cursor.
	 */
	public boolean IsLockedBackgroundApp(String currentApp) {
		DataBaseNew db = new DataBaseNew(mcontext);
		db.open();
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db.fetchAll();
			cursor.moveToFirst();
			// An empty table leaves result false.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						// On API 21 and later a match counts only while usage-stats access is
						// granted; earlier versions match without that check.
						if (Build.VERSION.SDK_INT >= 21) {
							if (hasUsageStatsAccess(mcontext)) {
								if (currentApp
										.equalsIgnoreCase(cursor.getString(cursor
												.getColumnIndex("packagename")))) {
									if (getpreferences("Lock")
											.equalsIgnoreCase("False")) {
										Log.e("AAA", "bbbrrr");
										SavePreferences("Lock", "True");
									}
									result = true;
								}
							}

							
						} else {

							if (currentApp
									.equalsIgnoreCase(cursor.getString(cursor
											.getColumnIndex("packagename")))) {
								if (getpreferences("Lock").equalsIgnoreCase(
										"False")) {
									Log.e("AAA", "bbbrrr");
									SavePreferences("Lock", "True");
								}
								result = true;
							}

						}

					} while (cursor.moveToNext());
				}

			}

		} finally {
			// Closing in finally keeps the cursor from leaking if a column lookup throws; db.close
			// below runs only on normal exit.
			if (cursor != null) {
				cursor.close();
			}
		}

		db.close();

		return result;

	}

	@Override
	public void onCreate() {
		// Binding comes first so the lock service reference has a chance to be ready before the
		// first tick needs to finish it.
		super.onCreate();
		mcontext = AppService.this;
		BindService();

		mHardwareKeyWatcher = new HardwareKeyWatcher(this);
		mHardwareKeyWatcher
				.setOnHardwareKeysPressedListenerListener(new HardwareKeyWatcher.OnHardwareKeysPressedListener() {

					@Override
					public void onHomePressed() {
						System.out.println("stop your service here");
					}

					@Override
					public void onRecentAppsPressed() {
						SCREENLOCKUNLOCK = false;
					}
				});
		mHardwareKeyWatcher.startWatch();
		// The null guard keeps a second onCreate on the same instance from scheduling a second
		// polling timer. Timertask runs on the Timer's own thread, first at once and then every
		// 300 ms.
		if (time == null) {
			time = new Timer();
			time.scheduleAtFixedRate(new Timertask(), 0, 300L);

		}

	}

	/**
	 * Clearing time before stopSelf matters: onDestroy restarts the service only when time is
	 * still set, so this path stops polling for good. A second call does nothing because time is
	 * already null.
	 */
	public void StopAppservice() {
		if (time != null) {
			time.cancel();
			time.purge();
			time = null;
			stopService(new Intent(getApplicationContext(), AppService.class));
			stopSelf();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Rebinds only when the reference for the current login_type is null, for example after
		// the type changed or the lock service disconnected. The return value is the default from
		// Service.
		int loginType = Utils.getIntegerFromUserDefaults(
				getApplicationContext(), "login_type");
		if (loginType == 0) {
			if (PinserviceObj == null) {
				BindService();
			}

		} else if (loginType == 1) {
			if (PatternserviceObj == null) {
				BindService();
			}

		} else if (loginType == 3) {
			if (GesterserviceObj == null) {
				BindService();
			}

		}
		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Lets in-process clients that bind to this service get this instance directly.
	 */
	public class Appservice_MyBinder extends Binder {
		public AppService getService() {
			return AppService.this;
		}
	}

	private IBinder AppserviceBinder = new Appservice_MyBinder();

	@Override
	public IBinder onBind(Intent arg0) {
		return AppserviceBinder;
	}

	/**
	 * Acts only when the foreground package differs from the last one. A locked new package starts
	 * its lock screen unless one of the two screen flags is set. An unlocked new package, with a
	 * known previous package, finishes the bound lock service. For example, a change from a listed
	 * app to the launcher calls finish(). A null reference, before binding completes, throws and
	 * is swallowed. mPackageName must be non-null here; on API 21+ the timer returns earlier when
	 * it is null.
	 */
	public void IsFinsihService(String mPackageName, String mLastPackageName,
			boolean isLocked) {

		if (!mPackageName.equals(mLastPackageName)) {
			System.out.println("======Package Changed===="
					+ mPackageName
					+ "----->"
					+ mLastPackageName
					+ "===="
					+ isLocked);
			if (isLocked) {
				if (ISLOCKEDSCREENOPEN || SCREENLOCKUNLOCK) {

				} else {
					STARTSERVICE(mPackageName);
				}

			} else {
				if (mLastPackageName != null) {
					try {
						int loginType = Utils.getIntegerFromUserDefaults(
								getApplicationContext(), "login_type");
						if (loginType == 0) {
							PinserviceObj.finish();

						} else if (loginType == 1) {
							PatternserviceObj.finish();

						} else if (loginType == 3) {
							GesterserviceObj.finish();
						}
					} catch (Exception e) {

					}
				}
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Destroyed without StopAppservice (which clears time): this timer stops and the
			// service starts itself again, so polling resumes in the new instance only.
			if (time != null) {
				time.cancel();
				time = null;
				this.startService(new Intent(getApplicationContext(),
						AppService.class));
			}

			// Any exception from stopping the watcher or unbinding is swallowed, so a failure here
			// does not affect the restart above.
			mHardwareKeyWatcher.stopWatch();
			if (serviceConnection != null) {
				unbindService(serviceConnection);
			}

		} catch (Exception e) {

		}
	}

	// Polls the foreground app and starts the lock screen for locked packages
	public class Timertask extends TimerTask {

		@Override
		public void run() {

			System.out.println("Called Timer Service.......");
			// When the stored "valid_edapplock" value is 1, the tick does nothing at all.
			if (Utils.getFromUserDefaults1(mcontext, "valid_edapplock") == 1) {

			} else {

				if (Build.VERSION.SDK_INT >= 21) {

					UsageStatsManager mUsageStatsManager = (UsageStatsManager) mcontext
							.getSystemService(Context.USAGE_STATS_SERVICE);
					long endTime = System.currentTimeMillis();
					// The window is 1000 × 1000 ms = 1,000,000 ms, about 16.7 minutes. The entry
					// with the latest getLastTimeUsed becomes the foreground package. Equal
					// timestamps overwrite, so the later entry in the list wins. An empty result
					// leaves mPackageName at its previous value, or null on the first ticks.
					long beginTime = endTime - 1000 * 1000;
					List<UsageStats> stats = mUsageStatsManager
							.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
									beginTime, endTime);
					if (stats != null && stats.size() > 0) {
						SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
						for (UsageStats usageStats : stats) {
							mySortedMap.put(usageStats.getLastTimeUsed(),
									usageStats);
						}
						if (!mySortedMap.isEmpty()) {
							mPackageName = mySortedMap
									.get(mySortedMap.lastKey())
									.getPackageName();
						}
					}

				} else {
					mActivityManager = (ActivityManager) mcontext
							.getSystemService(Context.ACTIVITY_SERVICE);
					mPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity
							.getPackageName();
				}

				if (Build.VERSION.SDK_INT >= 21) {
					// Constant.app_permission becomes 1 and the tick ends while no foreground
					// package is known; it is reset to 0 once one is found.
					if (!Checkforpackagename(mPackageName)) {
						Constant.app_permission = 1;
						return;
					} else {
						Constant.app_permission = 0;
					}

				}

				// Resolves the default home activity; when it is in front, compareForHomeButton1
				// resets "Lock" to "False". Its return value is not used.
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				ResolveInfo resolveInfo = mcontext.getPackageManager()
						.resolveActivity(intent,
								PackageManager.MATCH_DEFAULT_ONLY);
				currentHomePackage = resolveInfo.activityInfo.packageName;

				Log.d("JJJJJ", currentHomePackage + "     " + mPackageName);
				compareForHomeButton1(currentHomePackage, mPackageName);

				// A new DataBaseNew is opened on every tick and stored in the field; the cursor is
				// closed in finally, and the database is closed after it.
				db = new DataBaseNew(mcontext);
				db.open();

				try {
					cursor = db.fetchAll();
					cursor.moveToFirst();
					if (cursor != null && cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							// Becomes true if any row matches mPackageName; the loop keeps
							// scanning after a match, so "Lock" handling runs per matching row.
							boolean isLocked = false;
							do {

								if (Build.VERSION.SDK_INT >= 21) {
									if (hasUsageStatsAccess(mcontext)) {

										if (mPackageName
												.equalsIgnoreCase(cursor
														.getString(cursor
																.getColumnIndex("packagename")))) {
											if (getpreferences("Lock")
													.equalsIgnoreCase("False")) {
												Log.e("AAA", "bbbrrr");
												SavePreferences("Lock", "True");
												if (Utils
														.getIntegerFromUserDefaults(
																mcontext,
																"login_type") == 0) {

												} else if (Utils
														.getIntegerFromUserDefaults(
																mcontext,
																"login_type") == 1) {
													System.out
															.println("=========="
																	+ Utils.getIntegerFromUserDefaults(
																			mcontext,
																			"login_type"));
												} else if (Utils
														.getIntegerFromUserDefaults(
																mcontext,
																"login_type") == 3) {
													System.out
															.println("=========="
																	+ Utils.getIntegerFromUserDefaults(
																			mcontext,
																			"login_type"));
												}
											}

											isLocked = true;
										}

									}

								} else {
									if (mPackageName.equalsIgnoreCase(cursor
											.getString(cursor
													.getColumnIndex("packagename")))) {
										if (getpreferences("Lock")
												.equalsIgnoreCase("False")) {
											Log.e("AAA", "bbbrrr");
											SavePreferences("Lock", "True");
											if (Utils
													.getIntegerFromUserDefaults(
															mcontext,
															"login_type") == 0) {

											} else if (Utils
													.getIntegerFromUserDefaults(
															mcontext,
															"login_type") == 1) {
												System.out
														.println("=========="
																+ Utils.getIntegerFromUserDefaults(
																		mcontext,
																		"login_type"));
											} else if (Utils
													.getIntegerFromUserDefaults(
															mcontext,
															"login_type") == 3) {
												System.out
														.println("=========="
																+ Utils.getIntegerFromUserDefaults(
																		mcontext,
																		"login_type"));
											}
										}

										isLocked = true;
									}

								}

							} while (cursor.moveToNext());
							// Routing only happens for login types 0, 1 and 3, and only when the
							// table is non-empty; an empty table skips lock handling and leaves
							// mPackageName out of mLastPackageName.
							if (Utils.getIntegerFromUserDefaults(mcontext,
									"login_type") == 0
									|| Utils.getIntegerFromUserDefaults(
											mcontext, "login_type") == 1
									|| Utils.getIntegerFromUserDefaults(
											mcontext, "login_type") == 3) {

								if (!AddOpen) {
									if (AddClosed) {
										if (!SCREENLOCKUNLOCK) {
											// This path re-reads the foreground app and starts its
											// lock screen even if the package did not change since
											// the last tick.
											CurrentPackagename = printForegroundTask();
											boolean isLock = IsLockedBackgroundApp(CurrentPackagename);
											System.out
													.println("=======Add closed=="
															+ isLock);
											if (isLock) {

												System.out.println("=========>>>"
														+ CurrentPackagename
														+ "---" + isLock + "-=--"
														+ mPackageName);
												STARTSERVICE(CurrentPackagename);
											}

										}
										// Cleared whether or not the check ran, so this re-check
										// happens once per time AddClosed is raised.
										AddClosed = false;
									} else {
										IsFinsihService(mPackageName,
												mLastPackageName, isLocked);
									}

								} else {
									IsFinsihService(mPackageName,
											mLastPackageName, isLocked);
								}

								// Stored after the decision so the next tick compares against this
								// tick's package.
								mLastPackageName = mPackageName;

							}
						}

					}

				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				db.close();

			}

		}
	}

	/**
	 * Does the same usage-stats lookup as the timer but returns the text "NULL" when nothing is
	 * found and does not write mPackageName. Before API 21 it takes the first running process name
	 * rather than the top task's package.
	 */
	private String printForegroundTask() {
		String currentApp = "NULL";
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			UsageStatsManager usm = (UsageStatsManager) mcontext
					.getSystemService(mcontext.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			List<UsageStats> appList = usm.queryUsageStats(
					UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
			if (appList != null && appList.size() > 0) {
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
				for (UsageStats usageStats : appList) {
					mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
				}
				if (mySortedMap != null && !mySortedMap.isEmpty()) {
					currentApp = mySortedMap.get(mySortedMap.lastKey())
							.getPackageName();
				}
			}
		} else {
			ActivityManager manager = (ActivityManager) mcontext
					.getSystemService(mcontext.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> tasks = manager
					.getRunningAppProcesses();
			currentApp = tasks.get(0).processName;
		}
		Log.e("adapter", "Current App in foreground is: " + currentApp);
		return currentApp;
	}

	/**
	 * Repeats the timer's lookup and writes the shared mPackageName field, so the Timer thread can
	 * see this result. With an empty stats list it returns whatever value the field already held.
	 */
	public String GetTopPackageName() {
		if (Build.VERSION.SDK_INT >= 21) {
			UsageStatsManager mUsageStatsManager = (UsageStatsManager) mcontext
					.getSystemService(Context.USAGE_STATS_SERVICE);
			long endTime = System.currentTimeMillis();
			long beginTime = endTime - 1000 * 1000;
			List<UsageStats> statsList = mUsageStatsManager.queryUsageStats(
					UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
			if (statsList != null && statsList.size() > 0) {
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
				for (UsageStats usageStats : statsList) {
					mySortedMap
							.put(usageStats.getLastTimeUsed(), usageStats);
				}
				if (!mySortedMap.isEmpty()) {
					mPackageName = mySortedMap.get(mySortedMap.lastKey())
							.getPackageName();
				}
			}

		} else {
			mActivityManager = (ActivityManager) mcontext
					.getSystemService(Context.ACTIVITY_SERVICE);
			mPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity
					.getPackageName();
		}

		return mPackageName;

	}

	private void SavePreferences(String key, String text) {
		// Mode 0 is private mode; commit writes synchronously, so the next getpreferences call on
		// this thread sees the value.
		SharedPreferences sp_fb1 = mcontext.getSharedPreferences("pref", 0);
		SharedPreferences.Editor editor = sp_fb1.edit();
		editor.putString(key, text);
		editor.commit();
	}

	private String getpreferences(String preffile) {
		SharedPreferences sp1 = mcontext.getSharedPreferences("pref", 0);
		// A missing key reads as "0", which is neither "True" nor "False" for the comparisons
		// callers make.
		return sp1.getString(preffile, "0");
	}

	String[] getActivePackagesCompat() {
		final List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
				.getRunningTasks(1);
		final ActivityManager.RunningTaskInfo mostTopActivity = taskInfo.get(0);
		return new String[] { mostTopActivity.topActivity.getPackageName() };
	}

	/**
	 * Collects every package of each foreground-importance process; the HashSet removes
	 * duplicates, so the array order is unspecified.
	 */
	String[] getActivePackages() {
		final Set<String> activePackages = new HashSet<String>();
		final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		for (final ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
			if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				activePackages.addAll(Arrays.asList(processInfo.pkgList));
			}
		}
		return activePackages
				.toArray(new String[activePackages.size()]);
	}

	/**
	 * Resets "Lock" to "False" for each array entry equal to lpname. A null array does nothing,
	 * and lpname must be non-null.
	 */
	public void compareForHomeButton(String lpname, String[] pkgname) {
		if (pkgname != null) {
			for (String a : pkgname) {

				if (lpname.equals(a)) {
					if (!getpreferences("Lock").equalsIgnoreCase("False")) {
						SavePreferences("Lock", "False");

					}
					Log.e("current home page set", "true");

				}
			}
		}

	}

	/**
	 * Does the same as compareForHomeButton but reports whether any entry matched.
	 */
	public boolean compareForHomeButton3(String lpname, String[] pkgname) {
		boolean is = false;
		if (pkgname != null) {
			for (String a : pkgname) {

				if (lpname.equals(a)) {
					if (!getpreferences("Lock").equalsIgnoreCase("False")) {
						SavePreferences("Lock", "False");

					}
					is = true;
				}
			}
		}
		return is;

	}

	/**
	 * Returns true and resets "Lock" when both names are equal; a null pkgname gives false because
	 * equals(null) is false.
	 */
	public boolean compareForHomeButton1(String lpname, String pkgname) {
		boolean is = false;

		if (lpname.equals(pkgname)) {
			if (!getpreferences("Lock").equalsIgnoreCase("False")) {
				SavePreferences("Lock", "False");

			}
			Log.e("current home page set", "true");
			is = true;
		}

		return is;

	}

	/**
	 * Walks every running task and returns the first base package that IsLockedBackgroundApp
	 * reports as listed. The one exemption is when that package is both the current home package
	 * and the fixed name in the condition. Packages without ApplicationInfo are skipped, and null
	 * means none qualified. currentHomePackage is set by the timer and is null before its first
	 * full tick. Each check may also set "Lock" to "True".
	 */
	public String getRunningApps(Context ctx) {
		HashSet<String> appNames = new HashSet<String>();
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(ctx.ACTIVITY_SERVICE);
		PackageManager pm = ctx.getPackageManager();
		List<ActivityManager.RunningTaskInfo> procInfos = am
				.getRunningTasks(Integer.MAX_VALUE);

		for (ActivityManager.RunningTaskInfo appProcess : procInfos) {

			String processName = appProcess.baseActivity.getPackageName();
			try {
				String testLabel = pm.getApplicationInfo(processName, 0)
						.loadLabel(pm).toString();
				System.out.println("===========Locked=====" + testLabel);

				// && binds tighter than ||, so a task is passed over when it is unlisted, or when
				// it is both the home package and the fixed name.
				if (currentHomePackage.equalsIgnoreCase(processName)
						&& processName
								.equalsIgnoreCase("com.amazing.secreateapplock")
						|| !IsLockedBackgroundApp(processName)) {
					appNames.add(testLabel);
				} else {
					return processName;

				}

			} catch (PackageManager.NameNotFoundException e) {
			}

		}
		return null;
	}

	/**
	 * Returns true exactly when o is non-null.
	 */
	public boolean Checkforpackagename(Object o) {
		if (o != null) {
			return true;
		} else {
			return false;

		}

	}

	/**
	 * Returns true when usage-stats access is granted (MODE_ALLOWED).
	 */
	public static boolean hasUsageStatsAccess(Context context) {
		AppOpsManager appOpsManager = (AppOpsManager) context
				.getSystemService(Context.APP_OPS_SERVICE);
		int mode = appOpsManager
				.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
						android.os.Process.myUid(),
						context.getPackageName());
		return (mode == AppOpsManager.MODE_ALLOWED);
	}

	public int Get_CurrentLock() {

		return Utils.getIntegerFromUserDefaults(
				getApplicationContext(), "login_type");

	}

	/**
	 * Binds only the lock service that matches "login_type"; other values bind nothing. Each call
	 * unbinds the previous serviceConnection first, so only the latest connection is kept.
	 */
	public void BindService() {
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
		}

		int loginType = Utils.getIntegerFromUserDefaults(
				getApplicationContext(), "login_type");
		if (loginType == 0) {
			serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					// The cast expects PinLock's onBind to return a PinLock.MyBinder; a different
					// binder type would throw ClassCastException here.
					PinLock.MyBinder b = (PinLock.MyBinder) service;
					PinserviceObj = b.getService();
					isBound = true;
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					PinserviceObj = null;
					isBound = false;
				}
			};
			Intent intent = new Intent(AppService.this, PinLock.class);
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		}

		if (loginType == 1) {
			serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					// Each branch stores only its own service reference, so after a type change
					// the old reference keeps its last value until its connection reports a
					// disconnect.
					PatternLock.Pattern_MyBinder b = (PatternLock.Pattern_MyBinder) service;
					PatternserviceObj = b.getService();
					isBound = true;
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					PatternserviceObj = null;
					isBound = false;
				}
			};

			Intent intent = new Intent(AppService.this, PatternLock.class);
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		} else if (loginType == 3) {
			serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					GesterLock.Gester_MyBinder b = (GesterLock.Gester_MyBinder) service;
					GesterserviceObj = b.getService();
					isBound = true;
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					GesterserviceObj = null;
					isBound = false;
				}
			};
			Intent intent = new Intent(AppService.this, GesterLock.class);
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		}
	}

	/**
	 * Returns the bound service for login_type 0 or 3. Any other type, including 1, gives null, as
	 * does a type whose binding has not completed.
	 */
	public Object GetObject() {
		int type = Utils.getIntegerFromUserDefaults(getApplicationContext(),
				"login_type");
		Object obj = null;
		if (type == 0)
			obj = PinserviceObj;
		else if (type == 3)
			obj = GesterserviceObj;
		return obj;
	}

	/**
	 * Every branch passes the package under the extra "Packagename". The pattern branch goes
	 * through a Bundle, which ends up under the same extra key. Other login_type values start
	 * nothing, and starting a service that is already running delivers it another onStartCommand.
	 */
	public void STARTSERVICE(String packagen) {
		int loginType = Utils.getIntegerFromUserDefaults(
				getApplicationContext(), "login_type");

		if (loginType == 0) {

			@SuppressWarnings("null")
			Intent i = new Intent(getApplicationContext(), PinLock.class);
			i.putExtra("Packagename", packagen);
			startService(i);

		} else if (loginType == 1) {
			@SuppressWarnings("null")
			Intent i = new Intent(getApplicationContext(), PatternLock.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("Packagename", packagen);
			i.putExtras(mBundle);
			startService(i);

		} else if (loginType == 3) {
			@SuppressWarnings("null")
			Intent i = new Intent(getApplicationContext(), GesterLock.class);
			i.putExtra("Packagename", packagen);
			startService(i);
		}
	}

}
