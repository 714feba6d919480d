package com.example.cleancach;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

// TODO #7: the cache scan and clean.
public class CleanerService extends Service {

    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<CacheListItem> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    public class CleanerServiceBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CleanerServiceBinder();
    }

    public void setOnActionListener(OnActionListener listener) {
    }

    public boolean isScanning() {
        return false;
    }

    public boolean isCleaning() {
        return false;
    }

    public long getCacheSize() {
        return 0;
    }

    public void scanCache() {
    }

    public void cleanCache() {
    }
}
