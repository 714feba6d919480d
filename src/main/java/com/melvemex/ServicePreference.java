/*
 * Reads and writes three values in the private "AdvanceApplockPreferences" file: a string of
 * locked apps, the unlock flag AppLock checks each tick, and an update flag. Every method reopens
 * the file, and every setter commits synchronously before returning.
 */
package com.melvemex;

import android.content.Context;
import android.content.SharedPreferences;

public class ServicePreference {

	public Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	public ServicePreference(Context context) {
		this.context = context;
	}

	public void SetLockApp(String arrylst) {
		preferences = context.getSharedPreferences("AdvanceApplockPreferences",
				0);
		editor = preferences.edit();
		editor.putString("string_hashmap", arrylst);
		editor.commit();

	}

	public String GetLockApps() {
		preferences = context.getSharedPreferences("AdvanceApplockPreferences",
				0);
		// Null when nothing has been saved yet.
		return preferences.getString("string_hashmap", null);

	}

	public void SetLockUnlock(boolean bol) {
		preferences = context.getSharedPreferences("AdvanceApplockPreferences",
				0);
		editor = preferences.edit();
		editor.putBoolean("setunlock", bol);
		editor.commit();

	}

	public boolean GetLockUnlockOrNot() {
		preferences = context.getSharedPreferences("AdvanceApplockPreferences",
				0);
		// Defaults to false, so with no stored value AppLock treats locked apps as still locked.
		return preferences.getBoolean("setunlock", false);

	}
	
	public void SaveIsupdate(boolean bol) {
		preferences = context.getSharedPreferences("AdvanceApplockPreferences",
				0);
		editor = preferences.edit();
		editor.putBoolean("setupdate", bol);
		editor.commit();

	}
	public boolean IsUpdate() {
		preferences = context.getSharedPreferences("AdvanceApplockPreferences",
				0);
		return preferences.getBoolean("setupdate", false);
	}

}
