/*
 * Opens MainAppActivity from a dial code, either through the system secret-code broadcast or an
 * outgoing call to the fixed number, but only while the "ishide" flag in the "pref" preferences is
 * true.
 */
package com.example.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cydevia.applock.MainAppActivity;

public class LaunchAppDial extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.provider.Telephony.SECRET_CODE".equalsIgnoreCase(intent.getAction())) {
			if(getpreferences("ishide", context)) {
				Intent i = new Intent(context, MainAppActivity.class);
				// A receiver context is not an activity, so the activity has to start in a new
				// task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		} else if (Intent.ACTION_NEW_OUTGOING_CALL.equalsIgnoreCase(intent.getAction())) {
			if (intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER).equalsIgnoreCase("*#*#12345#*#*")) {
				if(getpreferences("ishide",context)) {
					Intent i = new Intent(context, MainAppActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					// Clearing the result data of the ordered outgoing-call broadcast stops the
					// call from being placed.
					this.setResultData(null);
				}
			}
		}
	}

	private Boolean getpreferences(String value,Context context) {
		SharedPreferences sp = context.getSharedPreferences("pref", 0);
		// Defaults to false when the key was never written, so neither path opens the activity.
		return sp.getBoolean(value, false);
	}

}
