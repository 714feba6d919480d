/*
 * Turns screen and control broadcasts into start, pause or resume requests for the lock timer.
 * Screen events are routed by SDK level: ThredIntentService from 23 up, lollipopservice on 22, and
 * MainAppActivity's alarm helpers below that, while START, STOP and RESUME always go to
 * ThredIntentService. Any exception, including one from a missing action, is swallowed.
 */
package com.lormefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.melvemex.ServicePreference;
import com.other.device.lollipopservice;
import com.cydevia.applock.MainAppActivity;

public class ScreenLockReciever extends BroadcastReceiver {
	public ScreenLockReciever() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// Waking the screen clears the unlock flag, so an app unlocked before the screen
				// went off must be unlocked again.
				new ServicePreference(context).SetLockUnlock(false);
				if (Build.VERSION.SDK_INT >= 23){
					context.startService(new Intent(context,ThredIntentService.class).putExtra("action","RESUME"));
				}
				else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1){
					context.startService(new Intent(context,lollipopservice.class).putExtra("action","START"));
				}
				else
					MainAppActivity.startAlaramService(context);

				// Started on both screen events; if the manager is already running this only
				// delivers another start request, and its onCreate runs once.
				context.startService(new Intent(context,ScreenlockServiceManager.class));

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

				if (Build.VERSION.SDK_INT >= 23){
					context.startService(new Intent(context,ThredIntentService.class).putExtra("action","PAUSE"));
				}
				else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1){
					context.startService(new Intent(context,lollipopservice.class).putExtra("action","PAUSE"));
				}
				else
					MainAppActivity.stopAlarammanger(context);

				context.startService(new Intent(context,ScreenlockServiceManager.class));
			}
			else if (intent.getAction().equals("START")) {
				context.startService(new Intent(context, ThredIntentService.class).putExtra("action", "START"));
			}
			else if (intent.getAction().equals("STOP")) {
				// STOP is forwarded as PAUSE, the only pausing action ThredIntentService handles.
				context.startService(new Intent(context, ThredIntentService.class).putExtra("action", "PAUSE"));
			}
			else if (intent.getAction().equals("RESUME")) {
				Log.e("======","ResumeCalledd 2");
				context.startService(new Intent(context, ThredIntentService.class).putExtra("action", "RESUME"));
			}

		}catch (Exception e){}
	}
}
