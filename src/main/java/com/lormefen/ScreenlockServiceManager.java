/*
 * Keeps screen broadcasts reaching ScreenLockReciever and ScreenOnOffReceiver by registering them
 * for as long as the service lives, and restarts the lock timer when the app's task is removed.
 */
package com.lormefen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.example.service.ScreenOnOffReceiver;

public class ScreenlockServiceManager extends Service {
	public static ScreenLockReciever mReceiver;
	ScreenOnOffReceiver cleanupReceiver;
	Handler handler;
	public ScreenlockServiceManager() {
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// ACTION_SCREEN_ON and ACTION_SCREEN_OFF reach only receivers registered at runtime, so
		// they arrive only while this service is alive.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenLockReciever();
		registerReceiver(mReceiver, filter);
		// The clean-up reminder comes with the screen turning on.
		cleanupReceiver = new ScreenOnOffReceiver();
		registerReceiver(cleanupReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		unregisterReceiver(cleanupReceiver);
	}


	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		System.out.println("=============-----****=Task Removed==****-----============");

		if (Build.VERSION.SDK_INT >= 23) {

			// getInstance never returns null, so this always drops the current singleton; the
			// RESUME broadcast then leads ThredIntentService to resume a freshly built one.
			if(AppLock.getInstance()!=null){
				AppLock.getInstance().destroyedobject();
			}
			Intent restartServiceIntent = new Intent(getApplicationContext(), ScreenLockReciever.class);
			restartServiceIntent.setAction("RESUME");

			sendBroadcast(restartServiceIntent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
