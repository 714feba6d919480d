package com.example.overlay;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

/**
 * What PinLock, PatternLock and GesterLock share: started with extra "Packagename", the service
 * opens its lock screen for that package, and finish() closes the screen it opened.
 */
public abstract class LockScreenService extends Service implements Application.ActivityLifecycleCallbacks {

    private final Class<? extends Activity> screen;
    private Activity shown;

    protected LockScreenService(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock screen runs in this process, so its creation tells the service which one to
        // close.
        getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent lock = new Intent(this, screen);
            lock.putExtra("Packagename", intent.getStringExtra("Packagename"));
            lock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lock);
        }
        return START_NOT_STICKY;
    }

    public void finish() {
        if (shown != null) {
            shown.finish();
        }
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass() == screen) {
            shown = activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == shown) {
            shown = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
