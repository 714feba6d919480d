/*
 * After boot, restarts the app's background work by a route that depends on the Android version.
 * On API 23 and up, an immediate RTC_WAKEUP alarm broadcasts "START" to ScreenLockReciever. On API
 * 22, lollipopservice is started with an "action" extra of "START". Below that,
 * MainAppActivity.startAlaramService is called.
 */
package com.example.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.example.utils.Constant;
import com.example.utils.Utils;
import com.lormefen.ScreenLockReciever;
import com.other.device.lollipopservice;
import com.cydevia.applock.MainAppActivity;

public class RebootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intentscreen = new Intent(context, ScreenLockReciever.class);
			intentscreen.setAction("START");
			PendingIntent pi=PendingIntent.getBroadcast(context, 0, intentscreen, 0);
			// The trigger time is now, so the alarm fires at once and can wake the device.
			mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
			}
			else if (Build.VERSION.SDK_INT == 22) {
				intent=new Intent(context,lollipopservice.class).putExtra("action","START");
				context.startService(intent);
			} else {
				MainAppActivity.startAlaramService(context);
			}
			if (Utils.getFromUserDefaults1(context, Constant.PARAM_VALID_EDAPPLOCK) == 1) {
			}
		}
	}
}
