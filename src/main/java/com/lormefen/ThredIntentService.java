/*
 * Runs lock-timer commands one intent at a time on the IntentService worker thread, with
 * redelivery on so a killed process gets its pending intent back. Each call first builds an
 * AppLock from the application context, which sets the static context the singleton depends on.
 */
package com.lormefen;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class ThredIntentService extends IntentService {

	AppLock appLock;
	int RESUMECALLCOUNTER=0;
	private IBinder myBinder = new MyBinder_IntentThread();
	String ACTION =null;
	public ThredIntentService(){
		super(ThredIntentService.class.getName());
		this.setIntentRedelivery(true);
	}
	public ThredIntentService(String name) {
		super(name);
		this.setIntentRedelivery(true);
	}

	public class MyBinder_IntentThread extends Binder {
		public ThredIntentService getService() { // Returns this service so bound clients can call its public methods
			return ThredIntentService.this;
		}
	}



	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("===ONcreate==>","==");
			appLock = new AppLock(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		System.out.println("============>called....");
	// Repeats the onCreate step so AppLock.context is set before getInstance is used below.
	appLock = new AppLock(getApplicationContext());
		// A null intent throws here and leaves ACTION at its value from the previous intent; an
		// intent without the extra yields null, which then becomes RESUME.
		try{
			System.out.println("=====ACTION====>"+intent.getStringExtra("action"));
			ACTION=intent.getStringExtra("action");
	    }catch (NullPointerException e){}
		if(ACTION==null){
			ACTION="RESUME";
		}

		// Each action acts only when the running state would change; any other action string does
		// nothing.
		if(ACTION.equalsIgnoreCase("START")){
			System.out.println("===========Running========"+ACTION+"===="+ AppLock.getInstance().isRunning());
			if(!AppLock.getInstance().isRunning()){
				AppLock.getInstance().start();
			}

		}
		else if(ACTION.equalsIgnoreCase("RESUME")){
			System.out.println("===========Running========"+ACTION+"===="+ AppLock.getInstance().isRunning()+"===========");
			if(!AppLock.getInstance().isRunning()){
				AppLock.getInstance().resume();
			}
		}
		else if(ACTION.equalsIgnoreCase("PAUSE")){
			if(AppLock.getInstance().isRunning()) {
				AppLock.getInstance().pause();
				}
		}
	}
}
