/*
 * Polls for the foreground app on each timer tick and, when it is a package listed in the
 * database, launches the lock screen matching the saved login type. The "setunlock" preference
 * switches modes: while false, ticks look for locked apps; once true, it stays true until the user
 * moves to a package other than the unlocked one or this app. The singleton from getInstance reads
 * the static context, so an AppLock(Context) must be built first, as ThredIntentService does.
 */
package com.lormefen;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.example.utils.DataBaseNew;
import com.example.utils.Utils;
import com.melvemex.ServicePreference;
import com.cydevia.applock.GesterActivity;
import com.cydevia.applock.PattrenActivity;
import com.cydevia.applock.PinActivty;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Simple timer that periodically assesses whether an app from the {@link
 * #mLockedPackages list of lockable packages} is currently running
 */
public class AppLock extends Timer {

	ServicePreference servicePreference;
	/**
	 * Set back to null by destroyedobject, so the next getInstance call builds a fresh AppLock.
	 */
	private static AppLock instance = null;
	public HashMap<String,Boolean> mLockedPackages;
	public static String mLastPackageName;
	/**
	 * Static, so the context-less singleton shares whatever context the last AppLock(Context)
	 * stored.
	 */
	public static Context context;

	public static synchronized AppLock getInstance() {
		if (instance == null) {

			instance = new AppLock();
		}
		return instance;
	}

	public void destroyedobject(){

		if(instance != null){
			instance = null;}
	}

	public AppLock(Context context) {
		this.context = context;
	}

	public AppLock() {

	}

	/**
	 * Initialize the timer with an interval resolution
	 * @param interval The interval in milliseconds that this timer will
	 * execute its call
	 */
	public AppLock(long millisInFuture, long interval) {
		super(millisInFuture,interval);
	}


	@Override
	protected void onTick() {
		// While the lock switch in Settings is off ("valid_edapplock" 1), every tick is skipped.
		if (Utils.getFromUserDefaults1(context, "valid_edapplock") == 1) {
			return;
		}
		servicePreference = new ServicePreference(context);
		// Reloaded from the database each tick, so list changes apply on the next tick.
		mLockedPackages=GetLockApps();
		if(!servicePreference.GetLockUnlockOrNot()) {

			String topPackage = printForegroundTask();
			System.out.println("======>>********<<===="+topPackage);
			if(topPackage != null && mLockedPackages.size()>0 &&mLockedPackages.containsKey(topPackage)){
				Intent myIntent = GetIntent();
				if(myIntent != null){
					myIntent.putExtra("Packagename",topPackage);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(myIntent);
				}
				// Recorded even when GetIntent returns null, so the unlock branch still has a
				// package to compare.
				mLastPackageName = topPackage;
			}
		}else
		{
			String topPackage = printForegroundTask();
			System.out.println("=====Unlockk**************========="+mLastPackageName+"===="+topPackage);
			// Example: after com.a is unlocked, ticks seeing com.a or this app keep the flag; a
			// tick seeing any other package, including the "NULL" fallback, clears it so the next
			// tick can lock again.
			if(mLastPackageName != null ) {
				if (!mLastPackageName.equalsIgnoreCase(topPackage) && !topPackage.equalsIgnoreCase(context.getPackageName())) {
					servicePreference.SetLockUnlock(false);
					System.out.println("=====Unlockk=========");
				}
			}else {
				// With no recorded package there is nothing to keep the unlock open, so it is
				// cleared at once.
				servicePreference.SetLockUnlock(false);
			}
		}
	}

	@Override
	protected void onFinish() {
		System.out.println("onFinish called!");

	}


	/**
	 * Picks the package with the latest last-used time from daily usage stats over the past
	 * 1,000,000 ms (about 16.7 minutes), or "NULL" when none return; below SDK 21 it takes the
	 * first running process's name.
	 */
	private String printForegroundTask() {
		String currentApp = "NULL";
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
			if (appList != null && appList.size() > 0) {
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
				for (UsageStats usageStats : appList) {
					// Entries with the same last-used time overwrite each other, so only the one
					// read last can be picked.
					mySortedMap.put(usageStats.getLastTimeUsed(),
							usageStats);
				}
				if (!mySortedMap.isEmpty()) {
					currentApp = mySortedMap.get(
							mySortedMap.lastKey()).getPackageName();
				}
			}
		} else {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.RunningAppProcessInfo ar = am.getRunningAppProcesses().get(0);
			currentApp = ar.processName;
		}
		return currentApp;
	}

	/**
	 * login_type 0, 1 and 3 choose the PIN, pattern and gesture screens; any other value returns
	 * null.
	 */
	public Intent GetIntent(){
		Intent intent = null;
		if(Utils.getIntegerFromUserDefaults(context,"login_type")==0){
			intent = new Intent(context,PinActivty.class);
		}
		else if(Utils.getIntegerFromUserDefaults(context,"login_type")==1) {
			intent = new Intent(context,PattrenActivity.class);
		}
		else if(Utils.getIntegerFromUserDefaults(context,"login_type")==3){
			intent = new Intent(context,GesterActivity.class);
		}
		return intent;
	}

	/**
	 * Values are always true; callers only test keys taken from the packagename column.
	 */
	public HashMap<String,Boolean> GetLockApps() {
		HashMap<String,Boolean> lockapps = new   HashMap<String,Boolean> ();
		DataBaseNew db = new DataBaseNew(context);
		db.open();
		// Exceptions are swallowed, so a failed read returns whatever was collected. An empty map
		// locks nothing. The cursor and the database are closed on every tick.
		Cursor c = null;
		try {
			c= db.fetchAll();
			if(c!=null && c.getCount()>0){
				c.moveToFirst();
				do{
					String packagename = c.getString(c.getColumnIndex("packagename"));
					lockapps.put(packagename,true);
				}while (c.moveToNext());
			}
		}catch (Exception e){
		}finally {
			if (c != null) {
				c.close();
			}
		}
		db.close();
		return lockapps;
	}
}
